package com.drabenex.apalabrados.pro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Injecting subclass for the login screen. It assigns the five fields before super.onCreate, so
 * the getters used by BaseLoginActivity return set values. Each setContentView overload calls
 * afterSetContentView on all five instances after the layout is installed.
 */
public final class ProLoginActivity_ extends ProLoginActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs first so that ProLoginActivity's and BaseLoginActivity's onCreate, and any
		// setContentView inside them, see assigned fields.
		initInjectedFields(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On platforms below SDK 5, a first, non-repeated back press is turned into an
		// onBackPressed call. Held-key repeats are skipped, and super still receives the event.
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
		statsTracker = com.drabenex.tools.tracking.StatsTracker_.getInstance(this);
		gamesSettings = com.drabenex.gamescommon.GamesSettings_.getInstance(this);
		loginPreferences = com.drabenex.gamescommon.login.datasource.LoginPreferences_.getInstance(this);
		socialAccount = com.drabenex.tools.social.account.SocialAccount_.getInstance(this);
		toolsHelper = com.drabenex.tools.ToolsHelper_.getInstance(this);
	}

	/**
	 * Casts back to the generated types stored by initInjectedFields. A field replaced with a
	 * different implementation would make the cast throw.
	 */
	private void runInjectedSetup() {
		((com.drabenex.tools.tracking.StatsTracker_) statsTracker).afterSetContentView();
		((com.drabenex.gamescommon.GamesSettings_) gamesSettings).afterSetContentView();
		((com.drabenex.gamescommon.login.datasource.LoginPreferences_) loginPreferences).afterSetContentView();
		((com.drabenex.tools.social.account.SocialAccount_) socialAccount).afterSetContentView();
		((com.drabenex.tools.ToolsHelper_) toolsHelper).afterSetContentView();
	}

}
