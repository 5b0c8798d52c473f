package com.drabenex.gamescommon.findfriend;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public interface FriendsListFragment$Callbacks {
        public void onChat(UserDTO friend);

        public void onPlay(UserDTO friend);

        public void onFriendSelected(UserDTO friend);
    }
