package com.drabenex.gamescommon.findfriend;

import android.support.v4.app.FragmentActivity;

import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.utils.Logger;

class FriendsManager$2 extends AuthDialogErrorManagedAsyncTask<FragmentActivity, UserListDTO> {


    @Override
    public Object doInBackground() {
        return manager.mCommonDataSource.getFavorites();
    }

    @Override
    protected void onException(FragmentActivity activity, Exception e) {
        super.onException(activity, e);
        Logger.e("FriendsManager", "Exception Getting Drabenex Friends");
        manager.mFriendsList = manager.normalizeUserList(null);
        manager.fireGetFacebookFriends(activity, listener, true);
        manager.inProcess = false;
    }

    @Override
    protected void onPostExecute(FragmentActivity activity, UserListDTO result) {
        Logger.d("FriendsManager", "Getting Drabenex Friends");
        manager.mFriendsList = manager.normalizeUserList(result);
        manager.saveTimeAndOwnerPreferences();
        manager.mDtoPersistanceManager.persistDto("friend_list", manager.mFriendsList);
        listener.onFriendListReceived(manager.mFriendsList);
        manager.fireGetFacebookFriends(activity, listener, true);
        manager.inProcess = false;
    }

    final FriendsManager manager;
    final FriendsManager$IFriendListListener listener;
    
    FriendsManager$2(FriendsManager manager, FriendsManager$IFriendListListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

}
