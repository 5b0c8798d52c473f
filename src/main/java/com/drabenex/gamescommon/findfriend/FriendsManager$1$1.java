package com.drabenex.gamescommon.findfriend;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.social.facebook.FacebookManager$FacebookRequestCallback;
import com.drabenex.tools.social.facebook.graph.FacebookUser;
import com.drabenex.utils.Logger;

import java.util.List;

class FriendsManager$1$1
    implements FacebookManager$FacebookRequestCallback<List<FacebookUser>>
{

    @Override
    public void onError(String errorMessage) {
        Logger.d("FriendsManager", (new StringBuilder("Error cargando los amigos de Facebook: ")).append(errorMessage).toString());
        linkCallback.manager.inProcess = false;
    }

    @Override
    public void onCompleted(List<FacebookUser> result) {
        if(result != null && !result.isEmpty()) {
            List<UserDTO> users = linkCallback.manager.friendListsMerger.merge(linkCallback.manager.mFriendsList.getList(), linkCallback.manager.convertToUsers(result));
            linkCallback.manager.mFriendsList.setList(users);
            linkCallback.manager.saveTimeAndOwnerPreferences();
            linkCallback.manager.mDtoPersistanceManager.persistDto("friend_list", linkCallback.manager.mFriendsList);
            linkCallback.listener.onFriendListReceived(linkCallback.manager.mFriendsList);
        }
        linkCallback.manager.inProcess = false;
    }

    final FriendsManager$1 linkCallback;

    FriendsManager$1$1(FriendsManager$1 linkCallback) {
        this.linkCallback = linkCallback;
    }
}
