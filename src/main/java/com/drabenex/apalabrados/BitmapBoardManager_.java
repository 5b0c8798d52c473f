/*
 * Keeps one process-wide BitmapBoardManager, built on the first call with the application context.
 * That call injects the context and the SkinManager instance and then runs init, so the cache
 * exists before the instance is returned.
 */
package com.drabenex.apalabrados;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BitmapBoardManager_ extends BitmapBoardManager {
	private Context context_;
	private static BitmapBoardManager_ instance_;

	public static BitmapBoardManager_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
					.replaceNotifier(null);
			// The application context is used so that the long-lived instance holds no reference
			// to the caller's context.
			instance_ = new BitmapBoardManager_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private BitmapBoardManager_(Context context) {
		context_ = context;
	}

	private void init_() {
		context = context_;
		mSkinManager = SkinManager_.getInstance_(context_);
		init();
	}

}
