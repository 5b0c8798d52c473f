package com.drabenex.apalabrados.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.gamescommon.findfriend.FriendsListFragment;

/**
 * Friends list tab with its toolbar hidden. It logs an analytics event when the tab is selected.
 * `getNewFragment` builds the underscore subclass with `showActions` set to true.
 */
public class ApalabradosFriendListFragment extends FriendsListFragment {
    /**
     * Filled by the underscore subclass in `init_`.
     */
    protected ApalabradosAnalyticsManager mApalabradosAnalyticsManager;

    public static Fragment getNewFragment() {
        return ApalabradosFriendListFragment_.builder().showActions(true).build();
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Runs after the parent's selection handling.
        mApalabradosAnalyticsManager.onNavigationViewFriends();
    }
}
