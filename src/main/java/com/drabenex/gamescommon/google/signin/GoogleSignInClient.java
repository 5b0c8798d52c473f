/*
 * Drives Google sign-in for a fragment and then exchanges the Google account for an app login.
 * signIn disables the button, creates a GoogleApiClient auto-managed by the fragment's activity
 * and asks the view to launch the sign-in intent. The host must forward its activity result to
 * onActivityResult, which hands a successful account to ApiGoogleLoginTask. Google or backend
 * failures re-enable the button and show an error, and onPause tears the client down.
 */
package com.drabenex.gamescommon.google.signin;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;

import com.drabenex.R;
import com.drabenex.gamescommon.google.signin.authentication.ApiGoogleLoginTask;
import com.drabenex.utils.Logger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInClient implements GoogleSignInContract.Actions, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Sent with the sign-in intent and checked again in onActivityResult to pick out this flow's
     * result.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN_BUTTON = 123;
    private final GoogleSignInContract.View view;

    private final Fragment fragment;
    private final ApiGoogleLoginTask apiLoginTask;
    /**
     * Null until the first signIn; each signIn replaces it with a new client.
     */
    private GoogleApiClient googleApiClient;

    public GoogleSignInClient(Fragment fragment, GoogleSignInContract.View view, ApiGoogleLoginTask apiLoginTask) {
        this.fragment = fragment;
        this.view = view;
        this.apiLoginTask = apiLoginTask;
    }

    @NonNull
    private GoogleSignInOptions buildApiOptions() {
        // Default sign-in plus email and an ID token requested for the client ID held in that
        // string resource.
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(fragment.getString(R.string.com_drabenex_gsi))
                .build();
    }

    private void createApiClient(GoogleSignInOptions options) {
        googleApiClient = new GoogleApiClient.Builder(fragment.getActivity())
                .enableAutoManage(fragment.getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }

    private void disableLoginButton() {
        view.disableLoginButton();
    }

    private void doApiLogin(GoogleSignInAccount account) {
        // Both backend outcomes arrive through this listener; an error takes the same path as a
        // failed Google result.
        apiLoginTask.doGoogleSocialLogin(fragment, account, new ApiGoogleLoginTask.LoginResultListener() {
            @Override
            public void onError() {
                onAuthenticationError();
            }

            @Override
            public void onSuccessfulLogin() {
                showSuccessfulLogin();
            }
        });
    }

    private void enableLoginButton() {
        view.enableLoginButton();
    }

    private void handleSignInResult(GoogleSignInResult result) {

        if (result.isSuccess()) {
            doApiLogin(result.getSignInAccount());
        } else {
            onAuthenticationError();
        }
    }

    @VisibleForTesting
    final void onAuthenticationError() {
        // Re-enabled so the user can retry; after a successful login the button stays disabled.
        enableLoginButton();
        showErrorOnLogin();
    }

    private void showErrorOnLogin() {
        view.showErrorOnLogin();
    }

    private void showSignInScreen() {
        view.navigate(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), REQUEST_CODE_GOOGLE_SIGN_IN_BUTTON);
    }

    @VisibleForTesting
    final void showSuccessfulLogin() {
        view.showSuccessfulLogin();
    }

    private void shutdownClient() {
        // Null when onPause arrives before any signIn.
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(fragment.getActivity());
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so the host can forward every result here.
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN_BUTTON) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(signInResult);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logged: the view is not told, so the login button stays disabled.
        Logger.d("GoogleSignInClient", "Sign in with Google failed: Error: " + connectionResult.getErrorCode() + " Message: " + connectionResult.getErrorMessage());
    }

    @Override
    public void onPause() {
        shutdownClient();
    }

    @Override
    public void signIn() {
        // Disabled first to block repeated taps; the client must exist before showSignInScreen
        // builds the intent from it.
        disableLoginButton();
        GoogleSignInOptions options = buildApiOptions();
        createApiClient(options);
        showSignInScreen();
    }

}
