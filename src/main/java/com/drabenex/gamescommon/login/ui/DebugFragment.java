/*
 * A debug screen for changing the API, chat and XMPP server addresses, logging in through the data
 * source's godMode call, resetting the password and logging out, clearing Glide's image caches,
 * renewing ads, and setting two static toggles. Preset buttons copy a URL from URLManager by key 0
 * to 3, or the fixed proxy string, into one of three edit texts. Nothing reaches URLManager until
 * the save menu item is chosen. The god-mode password is saved to the "god_mode" preferences file
 * after the login task completes and is read back into the password field in afterViews.
 */
package com.drabenex.gamescommon.login.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The annotation processor generates the DebugFragment_ subclass, which injects the beans and
 * views below, so instances should come from getNewFragment.
 */
@EFragment
public class DebugFragment extends NavigationFragment<DebugFragment.Callbacks> {

    /**
     * Raised only once, from the god-mode task after its password has been stored.
     */
    public interface Callbacks {

        void onSuccessfulLogin();
    }

    @Bean
    protected CommonDataSource mCommonDataSource;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @Bean
    protected DtoPersistanceManager mDtoPersistanceManager;

    @Bean
    protected LoginDataSource mDataSource;

    @Bean
    protected URLManager mURLManager;

    @ViewById
    protected ToggleButton showImageSourceSwitch;

    @ViewById
    protected ToggleButton showPicassoLogsSwitch;

    /**
     * These flags are static, so the toggle states outlive this fragment instance and are restored
     * into the switches by afterViews until the process restarts.
     */
    private static boolean showImageSource = false;
    private static boolean showPicassoLogs = false;

    /**
     * Fixed address text that the three proxy buttons put into their URL field.
     */
    private final String PROXY_KEY = "proxy.example:4000/api/test";

    /**
     * Returns the generated subclass, because only that class performs the bean and view
     * injection.
     */
    public static Fragment getNewFragment() {
        return new DebugFragment_();
    }

    /**
     * godMode runs off the main thread under a dialog titled with the connecting string. The task
     * gets the fragment through execute(this), and onPostExecute uses that argument to store the
     * password and notify the callbacks.
     */
    private void fireGodModeTask(final String email, final String password) {
        new DialogErrorManagedAsyncTask<DebugFragment, UserDTO>(getString(R.string.connecting)) {
            @Override
            public UserDTO doInBackground() {
                return mDataSource.godMode(email, password);
            }

            @Override
            protected void onPostExecute(DebugFragment fragment, UserDTO userDTO) {
                super.onPostExecute(fragment, userDTO);
                // The password is committed before the callback fires, so a later afterViews
                // pre-fills it.
                fragment.getSharedPreferences().edit().putString("god_mode", password).commit();
                fragment.mCallbacks.onSuccessfulLogin();
            }
        }.execute(this);
    }

    /**
     * These helpers look the field up from getView on every call, so they work only while the
     * fragment's view exists.
     */
    private EditText getApiUrlEditText() {
        return (EditText) getView().findViewById(R.id.api_url_edit_text);
    }

    private EditText getChatUrlEditText() {
        return (EditText) getView().findViewById(R.id.chat_url_edit_text);
    }

    /**
     * The same name "god_mode" serves as both the file name and the key inside it. getActivity
     * must be non-null here.
     */
    final SharedPreferences getSharedPreferences() {
        return getActivity().getSharedPreferences("god_mode", Context.MODE_PRIVATE);
    }

    private EditText getXmppUrlEditText() {
        return (EditText) getView().findViewById(R.id.xmpp_url_edit_text);
    }

    @AfterViews
    protected void afterViews() {
        // Shows the current addresses without their prefix, so the fields start from the values in
        // use.
        getApiUrlEditText().setText(mURLManager.getBaseURLWithoutPrefix());
        getChatUrlEditText().setText(mURLManager.getChatURLWithoutPrefix());
        getXmppUrlEditText().setText(mURLManager.getXmppURLWithoutPrefix());

        // The logout button stays hidden unless a user is signed in.
        if (mCredentialsManager.isUserSignedIn()) {
            View logoutButton = getView().findViewById(R.id.logout_button);
            logoutButton.setVisibility(View.VISIBLE);
        }

        // The empty string is the default when no god-mode password has been saved yet.
        String savedGodMode = getSharedPreferences().getString("god_mode", "");
        ((TextView) getView().findViewById(R.id.password_edit_text)).setText(savedGodMode);

        showImageSourceSwitch.setChecked(showImageSource);
        showPicassoLogsSwitch.setChecked(showPicassoLogs);

        // Without this call onCreateOptionsMenu is never invoked and the save item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Click
    protected void ads_renew_buttonClicked(final View view) {
        ((Button) view).setText("Renewing...");

        // The button label shows progress until the callback restores it. Only a non-null error is
        // shown as a toast.
        mCommonDataSource.checkAds(true, new CommonDataSource.IAdsRequestCallback() {
            @Override
            public void onAdsRequestFinished(String error) {
                ((Button) view).setText("Renew");
                if (error != null) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Click
    protected void clearImagecacheButtonClicked(final android.view.View view) {
        // Glide's memory clear is posted to the view's main thread, and its disk clear runs on a
        // new thread, since Glide requires these calls on those respective threads.
        view.post(new Runnable() {
            @Override
            public void run() {
                Glide.get(view.getContext()).clearMemory();
            }
        });

        new Thread(
            new Runnable() {
                @Override
                public void run() {
                    Glide.get(view.getContext()).clearDiskCache();
                }
            }
        ).start();
    }

    /**
     * The preset rows differ only in key: the dev buttons use 3, test 2, stg 1 and prod 0. Each
     * changes its field only and saves nothing.
     */
    @Click
    protected void devButtonChatClicked() {
        getChatUrlEditText().setText(mURLManager.getChatURLByKey(3));
    }

    @Click
    protected void devButtonClicked() {
        getApiUrlEditText().setText(mURLManager.getBaseURLByKey(3));
    }

    @Click
    protected void devButtonXmppClicked() {
        getXmppUrlEditText().setText(mURLManager.getXmppURLByKey(3));
    }

    /**
     * Supplies a Callbacks whose onSuccessfulLogin does nothing, for NavigationFragment to use
     * when it asks for one.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onSuccessfulLogin() {

            }
        };
    }

    @Click
    protected void godmodeButtonClicked() {
        String mail = ((TextView) getView().findViewById(R.id.mail_edit_text)).getText().toString();
        String password = ((TextView) getView().findViewById(R.id.password_edit_text)).getText().toString();

        // The empty check runs before checkEmail. Any email paired with an empty password shows
        // the toast and starts no task.
        if (!TextUtils.isEmpty(mail) && Utils.checkEmail(mail) && !TextUtils.isEmpty(password)) {
            fireGodModeTask(mail, password);
        } else {
            Utils.showShortToast(getApplicationContext(), "Invalid email or password");
        }
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setTitle("Debug");
        toolbar.setBackgroundResource(R.color.primary);
        // Alpha 255 makes the newly set background fully opaque.
        toolbar.getBackground().setAlpha(255);
    }

    // Resets the account password to a fixed value, then logs out either way
    @Click
    protected void logoutButtonClicked(View view) {
        // The fragment is held in a local and passed to execute. The overridden callbacks then act
        // on their fragment argument.
        final DebugFragment debugFragment = this;
        new AuthDialogErrorManagedAsyncTask<DebugFragment, Void>("cambiando password...") {
            @Override
            public Void doInBackground() {
                mDataSource.updateProfile("123456");
                return null;
            }

            @Override
            protected void onException(DebugFragment fragment, Exception e) {
                super.onException(fragment, e);
                logout(fragment);
            }

            @Override
            protected void onPostExecute(DebugFragment fragment, Void v) {
                super.onPostExecute(fragment, v);
                Toast.makeText(fragment.getActivity(), "Nuevo password: 123456", Toast.LENGTH_SHORT).show();
                logout(fragment);
            }
        }.execute(debugFragment);

    }

    /**
     * The order matters: the session is cleared, then the login screen is opened, then this screen
     * is popped. The fragment must still be attached, because getActivity is called several times.
     */
    final void logout(DebugFragment fragment) {
        fragment.mDataSource.logout(fragment.getActivity());
        Utils.hideKeyboard(fragment.getApplicationContext());
        DrabenexGamesApplication app = (DrabenexGamesApplication) fragment.getActivity().getApplication();
        app.goToLogin(fragment.getActivity());
        fragment.getFragmentManager().popBackStack();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.debug_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save writes all three fields, sets the base URL last, hides the keyboard using the API
        // field's window token, and then leaves through a back press.
        if (item.getItemId() == R.id.save) {
            mURLManager.setChatURL(getChatUrlEditText().getText().toString());
            mURLManager.setXmppURL(getXmppUrlEditText().getText().toString());

            String newURL = getApiUrlEditText().getText().toString();
            mURLManager.setBaseURL(newURL);

            Utils.hideKeyboardFromWindow(getApplicationContext(), getApiUrlEditText().getWindowToken());
            getActivity().onBackPressed();
            return false;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Click
    protected void prodButtonChatClicked() {
        getChatUrlEditText().setText(mURLManager.getChatURLByKey(0));
    }

    @Click
    protected void prodButtonClicked() {
        getApiUrlEditText().setText(mURLManager.getBaseURLByKey(0));
    }

    @Click
    protected void prodButtonXmppClicked() {
        getXmppUrlEditText().setText(mURLManager.getXmppURLByKey(0));
    }

    @Click
    protected void proxyButtonChatClicked() {
        getChatUrlEditText().setText(PROXY_KEY);
    }

    @Click
    protected void proxyButtonClicked() {
        getApiUrlEditText().setText(PROXY_KEY);
    }

    @Click
    protected void proxyButtonXmppClicked() {
        getXmppUrlEditText().setText(PROXY_KEY);
    }

    /**
     * Only stores the switch state in the static flag that afterViews restores.
     */
    @CheckedChange
    protected void showImageFromCheckedChage(boolean checked) {
        showImageSource = checked;
    }


    /**
     * Same pattern as the image-source switch, for the second static flag.
     */
    @CheckedChange
    protected void showPicassoLogsCheckedChage(boolean checked) {
        showPicassoLogs = checked;
    }

    @Click
    protected void stgButtonChatClicked() {
        getChatUrlEditText().setText(mURLManager.getChatURLByKey(1));
    }

    @Click
    protected void stgButtonClicked() {
        getApiUrlEditText().setText(mURLManager.getBaseURLByKey(1));
    }

    @Click
    protected void stgButtonXmppClicked() {
        getXmppUrlEditText().setText(mURLManager.getXmppURLByKey(1));
    }

    @Click
    protected void testButtonChatClicked() {
        getChatUrlEditText().setText(mURLManager.getChatURLByKey(2));
    }

    @Click
    protected void testButtonClicked() {
        getApiUrlEditText().setText(mURLManager.getBaseURLByKey(2));
    }

    @Click
    protected void testButtonXmppClicked() {
        getXmppUrlEditText().setText(mURLManager.getXmppURLByKey(2));
    }
}
