package com.drabenex.gamescommon.user.list;

import android.view.View;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public interface UsersListItemView$Callback {
        // User events
        void onFriendSelected(UserDTO user);
        void onLongClick(UserDTO user, View usersListItemView);
        void onPlay(UserDTO user);
        void onChat(UserDTO user);
        void onAvatarClicked(UserDTO user);

        // Add new friend
        void onAddNewFriend(UserDTO user);

        // Invite user
        void onInvite(UserDTO user);
    }
