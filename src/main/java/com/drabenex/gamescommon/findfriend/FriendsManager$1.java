package com.drabenex.gamescommon.findfriend;

import com.drabenex.gamescommon.social.FacebookActions$FacebookActionCallback;
import com.drabenex.utils.Logger;

class FriendsManager$1
    implements FacebookActions$FacebookActionCallback
{

    @Override
    public void onLinkError() {
        Logger.d("FriendsManager", "Error linkeadndo a Facebook");
        manager.inProcess = false;
    }

    @Override
    public void onLinkCancelled() {
        manager.inProcess = false;
    }

    @Override
    public void onLinkSuccess() {
        Logger.d("FriendsManager", "Getting Facebook friends");
        manager.mFacebookManager.loadFriends(new FriendsManager$1$1(this), this.forceUpdate);
    }

    final FriendsManager manager;
    final boolean forceUpdate;
    final FriendsManager$IFriendListListener listener;

    FriendsManager$1(FriendsManager manager, FriendsManager$IFriendListListener listener, boolean forceUpdate) {
        this.manager = manager;
        this.forceUpdate = forceUpdate;
        this.listener = listener;
    }
}
