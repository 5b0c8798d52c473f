package com.drabenex.apalabrados.pro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Injecting subclass for the splash. It assigns the login preferences and the tracker before
 * super.onCreate. After every setContentView overload it calls afterSetContentView on both, and on
 * old platforms it maps the back key to onBackPressed.
 */
public final class ProSplashActivity_ extends ProSplashActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Because injection comes first, statsTracker is already set when
		// ProSplashActivity.onCreate initialises tracking and the base splash runs.
		initInjectedFields(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below SDK 5 only the first back press calls onBackPressed, not repeats from a held key.
		// Super still handles the key afterwards.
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
		loginPreferences = com.drabenex.gamescommon.login.datasource.LoginPreferences_.getInstance(this);
		statsTracker = com.drabenex.tools.tracking.StatsTracker_.getInstance(this);
	}

	/**
	 * Runs after the parent installs the layout. Each cast expects the generated type assigned in
	 * initInjectedFields.
	 */
	private void runInjectedSetup() {
		((com.drabenex.gamescommon.login.datasource.LoginPreferences_) loginPreferences).afterSetContentView();
		((com.drabenex.tools.tracking.StatsTracker_) statsTracker).afterSetContentView();
	}

}
