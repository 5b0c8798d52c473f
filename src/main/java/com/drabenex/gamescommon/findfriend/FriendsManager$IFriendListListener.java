package com.drabenex.gamescommon.findfriend;

import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;

public interface FriendsManager$IFriendListListener {
    
    public void onFriendListReceived(UserListDTO aux);
    
}
