/*
 * Runs a Google social sign-in against the backend on a background task and reports the outcome to
 * a listener. doGoogleSocialLogin sends the account's id, id token and email to
 * LoginDataSource.socialLogin. On success the Google id is stored through CredentialsManager
 * before the success callback; on an exception the error callback runs after the base class's
 * handling.
 */
package com.drabenex.gamescommon.google.signin.authentication;

import android.support.v4.app.Fragment;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class ApiGoogleLoginTask {

    public interface LoginResultListener {

        void onError();

        void onSuccessfulLogin();
    }

    private final CredentialsManager credentialsManager;
    final LoginDataSource loginDataSource;

    public ApiGoogleLoginTask(LoginDataSource loginDataSource, CredentialsManager credentialsManager) {
        this.loginDataSource = loginDataSource;
        this.credentialsManager = credentialsManager;
    }

    final void saveGoogleId(String googleId) {
        credentialsManager.storeGoogleId(googleId);
    }

    public void doGoogleSocialLogin(Fragment fragment, final GoogleSignInAccount account, final LoginResultListener listener) {
        new AuthDialogErrorManagedAsyncTask<Fragment, UserDTO>() {
            @Override
            public UserDTO doInBackground() throws Exception {
                // The literal "Google" names the provider; the remaining arguments all come from
                // the signed-in account.
                return loginDataSource.socialLogin("Google", account.getId(), account.getIdToken(), account.getEmail());
            }

            @Override
            protected void onException(Fragment context, Exception exception) {
                super.onException(context, exception);
                // The base handling runs first, so onError fires only after it.
                listener.onError();
            }

            @Override
            protected void onPostExecute(Fragment context, UserDTO ret) {
                super.onPostExecute(context, ret);
                // The id is stored before onSuccessfulLogin runs; the returned UserDTO goes only
                // to the base call.
                saveGoogleId(account.getId());
                listener.onSuccessfulLogin();
            }
        }.execute(fragment);
    }
}
