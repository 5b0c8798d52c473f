/*
 * Two-step contract for one row type: createView builds an empty row, and populateView later binds
 * an item to that row.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.ui.Listable;

public interface DelegateAdapterRecycler {

    public View createView(ViewGroup parent);

    public void populateView(View convertView, Listable item);
}
