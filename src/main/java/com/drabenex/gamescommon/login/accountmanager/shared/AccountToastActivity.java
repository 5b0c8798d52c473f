/*
 * Displays a sign-in toast, then, when launched with extras, replies to the waiting account
 * authenticator with an unsupported-operation error and closes at once.
 */
package com.drabenex.gamescommon.login.accountmanager.shared;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.drabenex.R;

public class AccountToastActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.create_account_sign_in, Toast.LENGTH_LONG).show();

        // Accounts cannot be added from outside the app; report the refusal back to the caller.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Object response = extras.get("accountManagerResponse");
            ((AccountAuthenticatorResponse) response).onError(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "not allowed");
        }
        // Called in both branches, so the activity closes straight after showing the toast.
        finish();
    }

}
