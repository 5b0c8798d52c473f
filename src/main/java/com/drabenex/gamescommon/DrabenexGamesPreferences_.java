/*
 * Keeps one process-wide DrabenexGamesPreferences. It is built lazily on the first getInstance_
 * call, and its context field is set before afterInject runs.
 */
package com.drabenex.gamescommon;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrabenexGamesPreferences_ extends DrabenexGamesPreferences {
	
	private Context context_;
	
	private static DrabenexGamesPreferences_ instance_;

	public static DrabenexGamesPreferences_ getInstance_(Context context) {
		if (instance_ == null) {
			// The current view-change notifier is set aside while the instance is built and put
			// back afterwards.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// It keeps the application context rather than the caller's, so the long-lived
			// singleton does not hold an activity.
			instance_ = new DrabenexGamesPreferences_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}
	
	private DrabenexGamesPreferences_(Context context) {
		context_ = context;
	}
	
	private void init_() {
		context = context_;
		afterInject();
	}
}
