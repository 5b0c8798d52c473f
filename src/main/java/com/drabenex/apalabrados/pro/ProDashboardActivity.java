package com.drabenex.apalabrados.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenex.apalabrados.ApalabradosConfig;
import com.drabenex.apalabrados.ui.DashboardActivity;
import com.drabenex.tools.AppSettings;

/**
 * Pro dashboard that passes its injected instances to the DashboardActivity getters and answers
 * the LicenseChecker through LicenseListener. The fields are assigned by ProDashboardActivity_
 * before this onCreate runs. After the base onCreate, a release build whose market name is
 * market_google starts a license check. An unlicensed result shows dialog 100, which offers buy
 * and quit. A required login opens ProLoginActivity_ with request code 29.
 */
public class ProDashboardActivity extends DashboardActivity implements LicenseListener {

	com.drabenex.gamescommon.GamesServices gamesServices;

	com.drabenex.gamescommon.login.datasource.LoginPreferences loginPreferences;

	com.drabenex.tools.ToolsHelper toolsHelper;

	com.drabenex.tools.config.ToolsConfig toolsConfig;

	com.drabenex.tools.social.twitter.TwitterSession twitterSession;

	com.drabenex.gamescommon.login.datasource.LoginDataSource loginSession;

	com.drabenex.tools.tracking.StatsTracker statsTracker;

	com.drabenex.gamescommon.datasource.GamesDataSource gamesDataSource;

	com.drabenex.tools.social.account.SocialAccount socialAccount;

	ApalabradosConfig dashboardPresenter;

	/**
	 * Targets the injecting ProDashboardActivity_ rather than this class. FLAG_ACTIVITY_CLEAR_TOP
	 * reuses a dashboard already in the task and finishes the activities above it. The go_to_login
	 * extra is set to 0.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, ProDashboardActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(
				"go_to_login", 0);
	}

	@Override
	public void showUnlicensedDialog() {
		// Id 100 must match the case in onCreateDialog that builds the unlicensed dialog.
		showDialogSafely(100);
	}

	/**
	 * Error and valid results leave the dashboard unchanged; only the unlicensed callback has a
	 * visible effect.
	 */
	@Override
	public void onLicenseError() {

	}

	@Override
	public void onLicenseValid() {

	}

	@Override
	protected com.drabenex.gamescommon.login.datasource.LoginPreferences getSession() {

		return loginPreferences;
	}

	@Override
	protected com.drabenex.tools.config.ToolsConfig getAnalytics() {
		return toolsConfig;
	}

	@Override
	protected com.drabenex.tools.social.account.SocialAccount getSocialShare() {
		return socialAccount;
	}

	@Override
	protected com.drabenex.gamescommon.login.datasource.LoginDataSource getLoginService() {
		return loginSession;
	}

	@Override
	protected void onLoginRequired() {
		// Request code 29 identifies this launch when the login result returns to the activity.
		startActivityForResult(ProLoginActivity_.createIntent(this), 29);

	}

	@Override
	protected com.drabenex.gamescommon.datasource.GamesDataSource getDataSource() {
		return gamesDataSource;
	}

	@Override
	protected com.drabenex.tools.tracking.StatsTracker getTracker() {
		return statsTracker;
	}

	@Override
	protected ApalabradosConfig getConfig() {
		return dashboardPresenter;
	}

	@Override
	protected com.drabenex.gamescommon.warply.WarplyHelper getWarply() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Debug builds and any market name other than market_google skip the check.
		// ProApalabradosApplication always reports market_google, so with it a release build
		// checks on every create. The cast requires the application object to implement
		// AppSettings.
		if (!com.drabenex.tools.debug.DebugHelper.isDebug()) {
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
				// With Android's managed dialogs, this builder runs the first time id 100 is shown
				// and the dialog is then reused. Each listener receives this activity so it can
				// act on the dashboard.
				d = new AlertDialog.Builder(this).setTitle(R.string.unlicensed_dialog_title)
						.setMessage(R.string.unlicensed_dialog_body)
						.setPositiveButton(R.string.buy_button, new DashboardBuyListener(this))
						.setNegativeButton(R.string.quit_button, new DashboardQuitListener(this)).create();
				d.setOnDismissListener(new DashboardDismissListener(this));

				break;
			default:
				// Any other id falls through to DashboardActivity's dialogs.
				d = super.onCreateDialog(id);
		}
		return d;
	}

}
