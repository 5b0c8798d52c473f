/*
 * Offers the login choices: the email choice is handed to the host through Callbacks, while
 * Facebook and Google log in from here. For Facebook, FacebookManager's login runs first, and on
 * completion a background task exchanges the Facebook id, token and email for a user through
 * LoginDataSource. For Google, a GoogleSignInClient drives this fragment as its view: it launches
 * its intent through navigate and receives results through onActivityResult. The annotated beans,
 * views and click methods are set up by AndroidAnnotations, so instances should come from
 * getNewFragment.
 */
package com.drabenex.gamescommon.login.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.google.signin.GoogleSignInClient;
import com.drabenex.gamescommon.google.signin.GoogleSignInContract;
import com.drabenex.gamescommon.google.signin.authentication.ApiGoogleLoginTask;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.webview.SupportUriFactory_;
import com.drabenex.gamescommon.webview.WebViewActivity;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.utils.Utils;
import com.google.android.gms.common.SignInButton;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The ways to log in: with an email (its own screen), Facebook or Google; plus the privacy policy and support.
 */
@EFragment
public class ChooseFragment extends NavigationFragment<ChooseFragment.Callbacks> implements GoogleSignInContract.View {

    public interface Callbacks {

        void onEmailLoginClicked();

        void onSuccessfulLogin();
    }

    @Bean
    protected AnalyticsLogger mAnalyticsLogger;

    @Bean
    protected ErrorMapper mErrorMapper;

    @Bean
    protected FacebookManager mFacebookManager;

    @Bean
    protected LoginDataSource mLoginDataSource;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @ViewById(resName = "button_sign_in_google")
    protected SignInButton googleSignInButton;

    private GoogleSignInClient mGoogleSignInClient;

    public static Fragment getNewFragment() {
        // Returns ChooseFragment_, on which the @Bean, @ViewById and @Click annotations take
        // effect; a plain ChooseFragment would leave them unset.
        return new ChooseFragment_();
    }

    private void fireFacebookLoginTask() {
        new DialogErrorManagedAsyncTask<ChooseFragment, UserDTO>(getString(R.string.connecting)) {
            @Override
            public UserDTO doInBackground() {
                // Runs off the main thread. "Facebook" is passed as the network name, and the id,
                // token and email come from the Facebook session that just completed.
                return mLoginDataSource.socialLogin("Facebook", mFacebookManager.getID(), mFacebookManager.getAccessToken(), mFacebookManager.getEmail());
            }

            @Override
            protected void onPostExecute(ChooseFragment fragment, UserDTO user) {
                super.onPostExecute(fragment, user);
                fragment.showSuccessfulLogin();
            }
        }.execute(this);
    }

    @AfterInject
    protected void afterInject() {
        // Runs after injection, so the data source and credentials manager handed to
        // ApiGoogleLoginTask are already set. Views do not exist yet, which is why the button
        // callbacks check googleSignInButton for null.
        mGoogleSignInClient = new GoogleSignInClient(this, this, new ApiGoogleLoginTask(mLoginDataSource, mCredentialsManager));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_choose_fragment, container, false);
    }

    @AfterViews
    protected void afterViews() {
        // getView is non-null here because @AfterViews runs once the layout from onCreateView is
        // in place; the labels come from string resources.
        View view = getView();
        ((Button) view.findViewById(R.id.email_login_button)).setText(R.string.login_with_email);
        ((Button) view.findViewById(R.id.fb_login_button)).setText(R.string.login_with_facebook);
        ((TextView) view.findViewById(R.id.google_sign_in_text)).setText(R.string.common_signin_button_text);
        ((Button) view.findViewById(R.id.agree_privacy_button)).setText(R.string.agree_privacy);
        ((Button) view.findViewById(R.id.support_button)).setText(R.string.support);
    }

    @Click
    protected void emailLoginButtonClicked() {
        mCallbacks.onEmailLoginClicked();
    }

    @Click
    protected void fbLoginButtonClicked() {
        // The listener may fire after the fragment is detached, so each handler checks isAdded
        // before calling getString or using the activity. Cancelling does nothing and leaves this
        // screen as it is.
        mFacebookManager.login(getActivity(), new FacebookManager.IFacebookListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
                if (isAdded()) {
                    fireFacebookLoginTask();
                }
            }

            @Override
            public void onError(String message) {
                if (isAdded()) {
                    Utils.showShortToast(getActivity(), getString(R.string.cannot_sign_in_via_facebook));
                }
            }
        });
    }

    @Click(resName = "button_sign_in_google")
    protected void googleSignInButtonClicked() {
        mGoogleSignInClient.signIn();
    }

    @Click
    protected void agreePrivacyButtonClicked() {
        startActivity(WebViewActivity.builder(getActivity(), getString(R.string.privacy_url))
                .setTitle(getString(R.string.privacy_policy)).buildIntent());
    }

    @Click
    protected void supportButtonClicked() {
        // The support address is built for the current activity by the support URI factory and
        // opened in WebViewActivity, in the same way as the privacy page.
        String supportUrl = SupportUriFactory_.getInstance_(getActivity()).getSupportUri(getActivity()).toString();
        startActivity(WebViewActivity.builder(getActivity(), supportUrl).setTitle(getString(R.string.support)).buildIntent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result delivered here is passed on to the Google client with its request
        // code, including the canceled result that navigate creates when no activity is found.
        mGoogleSignInClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        mGoogleSignInClient.onPause();
        super.onPause();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onEmailLoginClicked() {
            }

            @Override
            public void onSuccessfulLogin() {
            }
        };
    }

    @Override
    public void disableLoginButton() {
        if (googleSignInButton != null) {
            googleSignInButton.setEnabled(false);
        }
    }

    @Override
    public void enableLoginButton() {
        if (googleSignInButton != null) {
            googleSignInButton.setEnabled(true);
        }
    }

    @Override
    public void navigate(Intent signInIntent, int requestCode) {
        try {
            startActivityForResult(signInIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Nothing here signs in with Google: the sign-in ends unsuccessful
            onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void showErrorOnLogin() {
        // Shows the toast only while attached, since a failed login may report back after the user
        // has left.
        if (isAdded()) {
            Utils.showShortToast(getActivity(), getString(R.string.login_failed));
        }
    }

    @Override
    public void showSuccessfulLogin() {
        // Unlike the error path, this has no isAdded check; the host's onSuccessfulLogin decides
        // what happens next.
        mCallbacks.onSuccessfulLogin();
    }
}
