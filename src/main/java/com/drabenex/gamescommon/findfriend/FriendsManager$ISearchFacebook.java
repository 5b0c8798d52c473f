package com.drabenex.gamescommon.findfriend;

import android.support.v4.app.FragmentActivity;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public interface FriendsManager$ISearchFacebook {
    
    public void onUserFound(FragmentActivity activity, UserDTO user);
}
