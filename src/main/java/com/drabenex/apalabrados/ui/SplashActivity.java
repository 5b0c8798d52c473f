/*
 * Start screen that first moves credentials left in the app's settings preferences into the
 * credentials manager when no session cookie exists, and only then runs the base splash logic.
 * onHasSession opens the dashboard with the launch intent's extras and reports the login.
 * onDoesNotHaveSession starts the login screen for a result.
 */
package com.drabenex.apalabrados.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.gamescommon.DrabenexGamesPreferences.IApplicationSettings;
import com.drabenex.gamescommon.login.ui.BaseSplashActivity;
import com.drabenex.gamescommon.login.ui.LoginActivity;

public class SplashActivity
    extends BaseSplashActivity
{

    ApalabradosAnalyticsManager mApalabradosAnalyticsManager;

    @Override
    protected void onHasSession() {

        Intent mIntent = DashboardTabsActivity.getIntent(SplashActivity.this);
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            // Extras from the launching intent, if there are any, are passed on to the dashboard.
            mIntent.putExtras(getIntent().getExtras());
        }
        mApalabradosAnalyticsManager.onLogin(mCredentialsManager.getUserId(), mCredentialsManager.getEmail());
        this.startActivity(mIntent);
    }

    @Override
    protected void onDoesNotHaveSession() {
        startActivityForResult(LoginActivity.getIntent(this), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set first, because onHasSession reports the login through it.
        mApalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(this);

        boolean hasSession = (mCredentialsManager.getCookie()!= null);

        // Without a session, move credentials kept in the settings file into the credentials manager
        if (!hasSession) {
            SharedPreferences settingsPreferences = this.getSharedPreferences(((IApplicationSettings) getApplication()).getSettingsPreferenceFile(), Context.MODE_PRIVATE);

            long userId = settingsPreferences.getLong("user_id", 0);
            // A stored user id of 0 means there is nothing to move, so the migration is skipped.
            if (userId != 0) {
                String email = settingsPreferences.getString("email", null);
                String username = settingsPreferences.getString("username", null);
                String fbId = settingsPreferences.getString("facebook_id", null);
                boolean hasPass = settingsPreferences.getBoolean("has_pass", false);
                // Only the id, email, username, Facebook id and password flag come from the
                // settings file. The other arguments are fixed nulls or true.
                mCredentialsManager.storeCredentials(null, userId, email, username, hasPass, null, fbId, null, true, true, null, null, null);

                // All moved keys, plus birthdate, gender and nationality, are reset and committed
                // synchronously. Because user_id becomes 0, the migration does not repeat on the
                // next start.
                settingsPreferences.edit().
                        putLong("user_id", 0).
                        putString("email", null).
                        putString("username", null).
                        putString("facebook_id", null).
                        putBoolean("has_pass", false).
                        putLong("birthdate", 0).
                        putString("gender", null).
                        putString("nationality", null).commit();
            }

        }
        // super.onCreate runs only after the migration, so the base class already sees the moved
        // credentials.
        super.onCreate(savedInstanceState);

    }

}
