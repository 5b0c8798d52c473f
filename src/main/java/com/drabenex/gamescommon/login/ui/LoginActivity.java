package com.drabenex.gamescommon.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.FacebookManager_;

/**
 * The login: shows the ways to log in ({@link ChooseFragment}) and the email screen ({@link EmailLoginFragment});
 * once logged in it finishes with RESULT_OK, and with no caller waiting for that it starts the app again.
 */
public class LoginActivity extends BaseFragmentActivity implements ChooseFragment.Callbacks, EmailLoginFragment.Callbacks, DebugFragment.Callbacks {

    protected FacebookManager mFacebookManager;

    public static Intent getIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFacebookManager = FacebookManager_.getInstance_(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getInitialContent() {
        return ChooseFragment.getNewFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEmailLoginClicked() {
        replaceContent(EmailLoginFragment.getNewFragment());
    }

    @Override
    public void onSuccessfulLogin() {
        setResult(RESULT_OK);
        if (getCallingActivity() == null) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
        finish();
    }
}
