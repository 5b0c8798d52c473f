/*
 * Fills the four inherited fields from each getInstance call. initDataSources runs before
 * super.onCreate, so the base application's getters return these instances during its own startup
 * instead of null.
 */
package com.drabenex.apalabrados.pro;

public final class ProApalabradosApplication_ extends ProApalabradosApplication {

	@Override
	public void onCreate() {
		initDataSources();
		super.onCreate();
	}

	private void initDataSources() {
		apalabradosDataSource = com.drabenex.apalabrados.datasource.ApalabradosDataSource_.getInstance(this);
		gamesDataSource = com.drabenex.gamescommon.datasource.GamesDataSource_.getInstance(this);
		loginDataSource = com.drabenex.gamescommon.login.datasource.LoginDataSource_.getInstance(this);
		toolsConfig = com.drabenex.tools.config.ToolsConfig_.getInstance(this);
	}

}
