/*
 * Callback for a Facebook friend search. When a matching user is found, it opens a chat with that
 * user through the owning activity's chat manager and marks the chat as started from the friend
 * list.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.support.v4.app.FragmentActivity;

import com.drabenex.gamescommon.analyticsevent.ChatEvent;
import com.drabenex.gamescommon.findfriend.FriendsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

class DashboardTabsActivityFacebookChatSearchCallback implements FriendsManager.ISearchFacebook {
    DashboardTabsActivityFacebookChatSearchCallback(DashboardTabsActivity dashboardtabsactivity) {
        dashboardTabsActivity = dashboardtabsactivity;
    }

    public void onUserFound(FragmentActivity fragmentactivity, UserDTO userdto) {
        dashboardTabsActivity.mChatManager.goChatWith(userdto, fragmentactivity, ChatEvent.ChatEventFrom.FRIEND_LIST);
    }
    final DashboardTabsActivity dashboardTabsActivity;
}
