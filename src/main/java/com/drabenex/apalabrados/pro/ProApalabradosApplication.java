/*
 * Gives the base application the pro build's fixed market and platform names, turns the license
 * check on, and hands back the data-source and tools-config instances through the protected
 * getters. The four fields start as null. ProApalabradosApplication_ assigns them before the base
 * onCreate runs, so each getter returns whatever that subclass stored.
 */
package com.drabenex.apalabrados.pro;

import android.app.Activity;

import com.drabenex.apalabrados.ApalabradosApplication;

public class ProApalabradosApplication extends ApalabradosApplication {

	com.drabenex.gamescommon.datasource.GamesDataSource gamesDataSource;

	com.drabenex.apalabrados.datasource.ApalabradosDataSource apalabradosDataSource;

	com.drabenex.gamescommon.login.datasource.LoginDataSource loginDataSource;

	com.drabenex.tools.config.ToolsConfig toolsConfig;

	@Override
	protected com.drabenex.tools.config.ToolsConfig getToolsConfig() {
		return toolsConfig;
	}

	@Override
	public String getMarketName() {
		// ProDashboardActivity and ProLoginActivity compare against this exact string to decide
		// whether to run the license check, so a different value switches that check off.
		return "market_google";
	}

	@Override
	public String getPlatformName() {
		return "ANDROID";
	}

	@Override
	public boolean isLicenseCheckEnabled() {
		return true;
	}

	@Override
	public void startDashboard(Activity activity) {
		// The intent is built from the application context; the passed activity is used only to
		// launch it.
		activity.startActivity(ProDashboardActivity.createIntent(getApplicationContext()));

	}
	@Override
	protected com.drabenex.gamescommon.datasource.GamesDataSource getGamesDataSource() {
		return gamesDataSource;
	}

	@Override
	protected com.drabenex.apalabrados.datasource.ApalabradosDataSource getApalabradosDataSource() {
		return apalabradosDataSource;
	}

	@Override
	protected com.drabenex.gamescommon.login.datasource.LoginDataSource getLoginDataSource() {
		return loginDataSource;
	}

}
