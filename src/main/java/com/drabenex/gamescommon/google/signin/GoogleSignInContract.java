/*
 * Splits Google sign-in into Actions, which the screen calls on user and lifecycle events, and
 * View, which the sign-in client calls to update the screen or navigate.
 */
package com.drabenex.gamescommon.google.signin;

import android.content.Intent;

public interface GoogleSignInContract {

    interface Actions {

        void onActivityResult(final int requestCode, final int responseCode, final Intent onActivityResultIntent);

        void onPause();

        void signIn();
    }

    interface View {
        void disableLoginButton();

        void enableLoginButton();

        /**
         * The request code passed here must come back unchanged to Actions.onActivityResult for
         * the result to be handled.
         */
        void navigate(Intent signInIntent, int REQUEST_CODE_GOOGLE_SIGN_IN_BUTTON);

        void showErrorOnLogin();

        void showSuccessfulLogin();
    }
}
