/*
 * Contract that an adapter hands all row work to. The implementer keeps the rows that loadSections
 * builds, answers size, item, view type and enabled state by position over those rows, and builds
 * each row view.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.List;

public interface IUserSectionPopulator {

    public int getSize();

    public Object getItem(int position);

    public int getTypeSection(int position);

    public View populateView(Context context, View convertView, BaseAdapter mAdapter, int position);

    public boolean isEnabled(int position);

    public void loadSectionEmptyItem();

    public void loadSections(List<UserSection> viewItems);
}
