/*
 * Header row for a section of the friends list. loadData shows the section's title string and
 * paints the container with its color resource. Both child views must be bound before loadData is
 * called.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;

public class UserSectionView extends RelativeLayout {

    protected TextView sectionTextView;

    protected View container;

    public UserSectionView(Context context) {
        super(context);
    }

    public void loadData(FriendsPanelSection section) {
        sectionTextView.setText(section.getTitleRes());
        container.setVisibility(View.VISIBLE);
        container.setBackgroundColor(getContext().getResources().getColor(section.getColorRes()));

    }
}
