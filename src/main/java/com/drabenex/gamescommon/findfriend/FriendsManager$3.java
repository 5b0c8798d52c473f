package com.drabenex.gamescommon.findfriend;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.drabenex.R$string;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.errormapper.IErrorException;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

class FriendsManager$3 extends AuthDialogErrorManagedAsyncTask<FragmentActivity, UserDTO> {

    @Override
    public UserDTO doInBackground() throws Exception {
       return manager.mCommonDataSource.searchUserWithFacebookId(facebookId);
    }

    @Override
    protected void onException(FragmentActivity fragmentActivity, Exception e) {
       if(e instanceof IErrorException && ((IErrorException)e).getCode() == 4300) {
           Toast.makeText(fragmentActivity, R$string.your_friend_account, Toast.LENGTH_SHORT).show();
           setShowError(false);
       } 
       super.onException(fragmentActivity, e);
    }

    @Override
    protected void onPostExecute(FragmentActivity fragmentActivity, UserDTO result) {
        super.onPostExecute(fragmentActivity, result);
        if(result != null) {
            callback.onUserFound(fragmentActivity, result);
        } else {
            Toast.makeText(fragmentActivity, R$string.your_friend_account, Toast.LENGTH_SHORT).show();
        }
    }

    final FriendsManager manager;
    final FriendsManager$ISearchFacebook callback;
    final String facebookId;

    FriendsManager$3(FriendsManager manager, String facebookId, FriendsManager$ISearchFacebook callback) {
        this.manager = manager;
        this.facebookId = facebookId;
        this.callback = callback;
    }
}
