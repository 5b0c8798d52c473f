/*
 * Hosts the settings screen and handles its callbacks: account, help, purchase, logout and the
 * toolbar's up button. It supplies the settings fragment as initial content and writes the
 * username and email into that fragment's view once the view exists. Most actions play a
 * button-click sound before acting.
 */
package com.drabenex.apalabrados.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.drabenex.apalabrados.BaseActivity;
import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.analyticsevent.SimpleFromEvent;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.CommonUtils;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.settings.ui.BaseSettingsFragment;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsActivity extends BaseActivity implements BaseSettingsFragment.Callbacks {

    protected SoundPlayer mSoundPlayer;

    protected CredentialsManager mCredentialsManager;

    protected LoginDataSource mLoginDataSource;

    protected CommonUtils mLoginUtils;

    /**
     * Targets the subclass so that its injection of the sound, login and credentials helpers runs
     * on creation.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SettingsActivity_.class);
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected Fragment getInitialContent() {
        // The help button's id is the only entry in the list passed to the settings fragment.
        ArrayList<Integer> elementsDiscardedInLinkedDevice = new ArrayList<>();
        elementsDiscardedInLinkedDevice.add(R.id.btn_help);
        return ApalabradosSettingsFragment.getNewFragment(elementsDiscardedInLinkedDevice, true);
    }

    @Override
    public void playSound(int soundId) {
    }

    @Override
    public void onAccountClicked() {
        mSoundPlayer.playButtonClick();
        startActivity(AccountActivity.getIntent(this));
    }

    @Override
    public void onHelpSectionClicked(View v) {
        // The click sound plays for any view, but only the help button opens a screen.
        int id = v.getId();
        mSoundPlayer.playButtonClick();
        if (id == R.id.btn_help) {
            startActivity(new Intent(this, HelpActivity_.class));
        }
    }

    @Override
    public boolean onPurchaseClicked() {
        mSoundPlayer.playButtonClick();
        // Logs a purchase event tagged with the button it came from; no purchase flow is started
        // here.
        SimpleFromEvent event = new SimpleFromEvent("buy_pro");
        event.setFrom("buy_btn");
        mAnalyticsLogger.tagEvent(event);
        return false;
    }

    /**
     * Writes the signed-in account's username, after an "@", and its email into the fragment's
     * view.
     */
    @Override
    public void onViewCreated(View fragment) {
        String prefix = "";
        if (mCredentialsManager.getUsername() != null) {
            prefix = mCredentialsManager.getUsername().substring(0, 1).toUpperCase(Locale.US) + mCredentialsManager.getUsername().substring(1);
        }
        ((TextView) fragment.findViewById(R.id.username)).setText("@" + mCredentialsManager.getUsername());
        ((TextView) fragment.findViewById(R.id.email)).setText(mCredentialsManager.getEmail());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        // The up button behaves like back.
        if (itemId == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onLogoutClicked() {
        // Only plays the click sound; the logout call itself is in onDoLogout.
        mSoundPlayer.playButtonClick();
    }

    @Override
    public void onDoLogout() {
        // Clears the session through the login data source before the application sends the user
        // to the login screen.
        mLoginDataSource.logout(this);
        ((DrabenexGamesApplication) getApplication()).goToLogin(this);

    }


}
