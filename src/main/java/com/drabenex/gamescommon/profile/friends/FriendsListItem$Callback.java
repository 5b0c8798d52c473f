package com.drabenex.gamescommon.profile.friends;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public interface FriendsListItem$Callback {
    void onAddNewFriend(UserDTO user);

    void onInvite(UserDTO user);
}
