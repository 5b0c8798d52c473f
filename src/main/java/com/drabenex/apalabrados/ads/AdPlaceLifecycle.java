package com.drabenex.apalabrados.ads;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * A place on screen that shows an ad, driven by the activity's lifecycle.
 */
public interface AdPlaceLifecycle {

	void setConfig(AdConfig config);

	void onResume(Activity activity);

	void onPause();

	void loadAd(Activity activity, AdLoadCallback callback);

	void handleKeyDown(int keyCode, KeyEvent event);

}
