package com.drabenex.gamescommon.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

/**
 * The start screen: with a stored session it goes on through {@link #onHasSession()}, without one through
 * {@link #onDoesNotHaveSession()}, which starts the login; a login that ends with RESULT_OK goes on as a session.
 */
public abstract class BaseSplashActivity extends Activity {

    protected CredentialsManager mCredentialsManager;

    protected abstract void onHasSession();

    protected abstract void onDoesNotHaveSession();

    // Subclasses read the credentials in onCreate before calling super, so they are set up as soon as there is a context.
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        mCredentialsManager = CredentialsManager_.getInstance_(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            if (mCredentialsManager.getCookie() != null) {
                onHasSession();
                finish();
            } else {
                onDoesNotHaveSession();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            onHasSession();
        }
        finish();
    }
}
