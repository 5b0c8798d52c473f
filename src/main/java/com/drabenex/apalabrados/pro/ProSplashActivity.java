package com.drabenex.apalabrados.pro;

import android.content.Intent;
import android.os.Bundle;

import com.drabenex.apalabrados.ApalabradosSplashActivity;

/**
 * Pro splash that tells the base splash which pro activities to open for the dashboard and for
 * login, and exposes its injected login preferences and tracker. ProSplashActivity_ fills these
 * before this onCreate. Tracking is set up before the base onCreate runs.
 */
public class ProSplashActivity extends ApalabradosSplashActivity {

	protected com.drabenex.gamescommon.login.datasource.LoginPreferences loginPreferences;
	
	protected com.drabenex.tools.tracking.StatsTracker statsTracker;

	@Override
	protected void startDashboard() {
		// Any extras from the intent that started the splash are copied onto the dashboard intent.
		// The null checks skip this when there are none.
		Intent i = new Intent(this, ProDashboardActivity_.class);
		if (getIntent() != null && getIntent().getExtras() != null) {
			i.putExtras(getIntent().getExtras());
		}	
		startActivity(i);

	}

	@Override
	protected void startLogin() {
		// createIntent targets ProLoginActivity_, and request code 0 identifies this launch's
		// result.
		startActivityForResult(ProLoginActivity.createIntent(this), 0);

	}

	@Override
	protected com.drabenex.gamescommon.login.datasource.LoginPreferences getLoginPreferences() {
		return loginPreferences;
	}

	@Override
	protected com.drabenex.tools.tracking.StatsTracker getStatsTracker() {
		return statsTracker;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Initialised with this app label before super.onCreate, so tracking is ready before the
		// base splash starts its own work.
		com.drabenex.tools.tracking.setup.TrackingSetup.init(this, "Apalabrados (Angry Words) PRO");
		super.onCreate(savedInstanceState);
		
	}
}
