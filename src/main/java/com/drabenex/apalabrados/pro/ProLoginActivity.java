package com.drabenex.apalabrados.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drabenex.gamescommon.login.ui.BaseLoginActivity;
import com.drabenex.tools.AppSettings;

/**
 * Pro login screen that feeds its injected instances to the BaseLoginActivity getters.
 * ProLoginActivity_ assigns them before this onCreate. Like the dashboard, a release build with
 * market name market_google runs LicenseChecker after the base onCreate. An unlicensed result
 * shows dialog 100, whose buy, quit and dismiss actions use the login-specific listeners.
 */
public class ProLoginActivity extends BaseLoginActivity implements LicenseListener {

	com.drabenex.tools.social.account.SocialAccount socialAccount;

	com.drabenex.gamescommon.GamesSettings gamesSettings;

	com.drabenex.tools.ToolsHelper toolsHelper;

	com.drabenex.tools.tracking.StatsTracker statsTracker;

	com.drabenex.gamescommon.login.datasource.LoginPreferences loginPreferences;

	public static Intent createIntent(Context context) {
		// Targets the injecting ProLoginActivity_ and, unlike the dashboard intent, sets no flags
		// or extras.
		return new Intent(context, ProLoginActivity_.class);
	}

	@Override
	public void onLicenseError() {

	}

	@Override
	public void onLicenseValid() {

	}

	@Override
	public void showUnlicensedDialog() {
		// Any exception from showDialog is caught and logged under the ProLoginActivity tag, so an
		// unlicensed result cannot crash the login screen through this call.
		try {
			showDialog(100);
		} catch (Exception e) {
			Log.e("ProLoginActivity", e.getMessage());
		}
	}

	@Override
	protected com.drabenex.tools.social.account.SocialAccount getSocialAccount() {
		return socialAccount;
	}

	@Override
	protected com.drabenex.gamescommon.GamesSettings getGamesSettings() {
		return gamesSettings;
	}

	@Override
	protected com.drabenex.tools.tracking.StatsTracker getStatsTracker() {
		return statsTracker;
	}

	@Override
	protected com.drabenex.gamescommon.login.datasource.LoginPreferences getLoginPreferences() {
		return loginPreferences;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (!com.drabenex.tools.debug.DebugHelper.isDebug()) {
			// The same gate as the dashboard: it is skipped in debug builds and for any market
			// other than market_google.
			if (((AppSettings) getApplication()).getMarketName().equals("market_google")) {
				LicenseChecker l = new LicenseChecker();
				l.check(this, this);
			}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		switch (id) {
			case 100:
				// The buy, quit and dismiss listeners each receive this activity, so they act on
				// the login screen rather than the dashboard.
				d = new AlertDialog.Builder(this).setTitle(R.string.unlicensed_dialog_title)
						.setMessage(R.string.unlicensed_dialog_body)
						.setPositiveButton(R.string.buy_button, new LoginBuyListener(this))
						.setNegativeButton(R.string.quit_button, new LoginQuitListener(this)).create();
				d.setOnDismissListener(new LoginDismissListener(this));
				break;

			default:
				// Any other id is left to BaseLoginActivity.
				d = super.onCreateDialog(id);
		}
		return d;
	}
}
