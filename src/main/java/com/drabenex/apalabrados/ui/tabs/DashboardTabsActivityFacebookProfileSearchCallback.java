/*
 * Callback for a Facebook friend search. When a user is found, it starts the profile screen for
 * that user and passes the friends-list origin as a string for profile analytics. The intent is
 * built from the fragment activity the search reports, but it is launched through the held
 * dashboard activity.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.ui.ProfileActivity;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent;
import com.drabenex.gamescommon.findfriend.FriendsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

class DashboardTabsActivityFacebookProfileSearchCallback implements FriendsManager.ISearchFacebook {
    DashboardTabsActivityFacebookProfileSearchCallback(DashboardTabsActivity dashboardtabsactivity) {
        dashboardTabsActivity = dashboardtabsactivity;
    }

    public void onUserFound(FragmentActivity fragmentactivity, UserDTO userdto) {
        dashboardTabsActivity.startActivity(ProfileActivity.getIntent(fragmentactivity, userdto, ProfileEvent.ProfileEventFrom.FRIENDS_LIST.toString()));
    }
    final DashboardTabsActivity dashboardTabsActivity;
}
