/*
 * Help menu screen: shows HelpFragment and answers its button callbacks. Most buttons go through
 * openHelpPage, which plays a click sound and opens a localized web page in an external viewer.
 * tagEvent then logs an OpenLinkEvent with a type string. Support opens an in-app WebViewActivity
 * and logs a CustomerSupportEvent. Account info starts AccountActivity, and shop help swaps the
 * content for ShopHelpFragment. The action bar's up arrow is treated as a back press.
 */
package com.drabenex.apalabrados.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.drabenex.apalabrados.BaseActivity;
import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.analyticsevent.OpenLinkEvent;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.CommonUtils;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.analyticsevent.CustomerSupportEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.webview.SupportUriFactory;
import com.drabenex.gamescommon.webview.WebViewActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import java.util.Locale;

@EActivity
public class HelpActivity extends BaseActivity
        implements HelpFragment.Callbacks
{

    @Bean
    protected CommonUtils mLoginUtils;

    @Bean
    protected DrabenexGamesPreferences mPreferences;

    @Bean
    protected CredentialsManager mCredentialsManager;

    @Bean
    protected SupportUriFactory mSupportUriFactory;

    @Bean
    protected SoundPlayer mSoundPlayer;

    public static Intent getIntent(Context context) {
        // Targets HelpActivity_ so that the injected beans are assigned before creation.
        return new Intent(context, HelpActivity_.class);
    }

    private void openHelpPage(String page) {
        mSoundPlayer.playButtonClick();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + getString(R.string.web) + "/" + Locale
                .getDefault().getLanguage() + "/mobile/" + page));
        // ACTION_VIEW hands the page to whatever app handles it; startActivity throws
        // ActivityNotFoundException if none is installed.
        startActivity(intent);
    }

    private void tagEvent(String type) {
        OpenLinkEvent event = new OpenLinkEvent();
        // The type must be set before tagging, since it is the only thing that tells the logged
        // events apart.
        event.setType(type);
        mAnalyticsLogger.tagEvent(event);
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        // Shows the up arrow that onOptionsItemSelected turns into a back press, and hides the
        // title.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected Fragment getInitialContent() {
        return HelpFragment.getNewInstance();
    }

    @Override
    public void onAboutButtonClicked() {
        openHelpPage("about");
        tagEvent("privacy");
    }

    @Override
    public void onAccountInfoButtonClicked() {
        // Plays the click itself because this path does not go through openHelpPage.
        mSoundPlayer.playButtonClick();
        startActivity(AccountActivity.getIntent(this));
    }

    @Override
    public void onButtonHelpShopClicked() {
        // Replaces the menu inside this activity instead of starting a new screen.
        replaceContent(ShopHelpFragment.getNewFragment());
    }

    @Override
    public void onButtonSupportClicked() {
        // The support address comes from mSupportUriFactory and is shown in-app with the support
        // string as title.
        startActivity(WebViewActivity.builder(
            getApplicationContext(),
            mSupportUriFactory.getSupportUri(getApplicationContext()).toString()
        ).setTitle(getString(R.string.support)).buildIntent());

        CustomerSupportEvent event = new CustomerSupportEvent();
        mAnalyticsLogger.tagEvent(event);
    }

    @Override
    public void onGamesButtonClicked() {
        openHelpPage("games");
        tagEvent("other_games");
    }

    @Override
    public void onLearnButtonClicked() {
        openHelpPage("learn");
        tagEvent("learn");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // android.R.id.home is the up arrow enabled in configureActionBar.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPrivacyButtonClicked() {
        openHelpPage("privacy");
        tagEvent("privacy");
    }

    @Override
    public void onRulesButtonClicked() {
        openHelpPage("rules");
        tagEvent("rules");
    }

    @Override
    public void onTermsButtonClicked() {
        openHelpPage("terms");
        tagEvent("terms");
    }

}
