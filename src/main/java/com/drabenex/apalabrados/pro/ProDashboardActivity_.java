package com.drabenex.apalabrados.pro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Injecting subclass. initInjectedFields assigns all ten fields before super.onCreate, so
 * ProDashboardActivity and DashboardActivity find them set throughout their onCreate. Each
 * setContentView overload lets the parent install the layout and then calls runInjectedSetup,
 * which calls afterSetContentView on every injected instance once views exist. onKeyDown routes
 * the back key to onBackPressed on very old platforms.
 */
public final class ProDashboardActivity_ extends ProDashboardActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must precede super.onCreate. A setContentView call made inside a parent's onCreate
		// would otherwise reach runInjectedSetup with null fields.
		initInjectedFields(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below SDK 5 the platform does not call onBackPressed itself, so a first, non-repeated
		// back press calls it here. Repeats from holding the key are ignored. The event is still
		// passed to super either way.
		if (SdkVersionHelper.getSdkInt() < 5) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		runInjectedSetup();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		runInjectedSetup();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		runInjectedSetup();
	}

	private void initInjectedFields(Bundle savedInstanceState) {
		gamesServices = com.drabenex.gamescommon.GamesServices_.getInstance(this);
		loginPreferences = com.drabenex.gamescommon.login.datasource.LoginPreferences_.getInstance(this);
		toolsHelper = com.drabenex.tools.ToolsHelper_.getInstance(this);
		toolsConfig = com.drabenex.tools.config.ToolsConfig_.getInstance(this);
		twitterSession = com.drabenex.tools.social.twitter.TwitterSession_.getInstance(this);
		loginSession = com.drabenex.gamescommon.login.datasource.LoginDataSource_.getInstance(this);
		statsTracker = com.drabenex.tools.tracking.StatsTracker_.getInstance(this);
		gamesDataSource = com.drabenex.gamescommon.datasource.GamesDataSource_.getInstance(this);
		socialAccount = com.drabenex.tools.social.account.SocialAccount_.getInstance(this);
		dashboardPresenter = com.drabenex.apalabrados.ApalabradosConfig_.getInstance(this);
	}

	/**
	 * Each cast expects the field to still hold the generated type that initInjectedFields stored.
	 * A field replaced with another implementation would throw ClassCastException here.
	 */
	private void runInjectedSetup() {
		((com.drabenex.gamescommon.GamesServices_) gamesServices).afterSetContentView();
		((com.drabenex.gamescommon.login.datasource.LoginPreferences_) loginPreferences).afterSetContentView();
		((com.drabenex.tools.ToolsHelper_) toolsHelper).afterSetContentView();
		((com.drabenex.tools.config.ToolsConfig_) toolsConfig).afterSetContentView();
		((com.drabenex.tools.social.twitter.TwitterSession_) twitterSession).afterSetContentView();
		((com.drabenex.gamescommon.login.datasource.LoginDataSource_) loginSession).afterSetContentView();
		((com.drabenex.tools.tracking.StatsTracker_) statsTracker).afterSetContentView();
		((com.drabenex.gamescommon.datasource.GamesDataSource_) gamesDataSource).afterSetContentView();
		((com.drabenex.tools.social.account.SocialAccount_) socialAccount).afterSetContentView();
		((com.drabenex.apalabrados.ApalabradosConfig_) dashboardPresenter).afterSetContentView();
	}

}
