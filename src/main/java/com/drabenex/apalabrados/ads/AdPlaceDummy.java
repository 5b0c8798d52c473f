/*
 * Acts as an ad slot that shows nothing: every lifecycle and key call does nothing, and a load
 * reports completion at once.
 */
package com.drabenex.apalabrados.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class AdPlaceDummy extends LinearLayout implements AdPlaceLifecycle {

	public AdPlaceDummy(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setConfig(final AdConfig config) {
	}

	@Override
	public void onResume(final Activity activity) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void loadAd(final Activity activity, final AdLoadCallback callback) {
		// Finishing synchronously lets a caller that waits on the load carry on without an ad.
		callback.onLoadFinished();
	}

	@Override
	public void handleKeyDown(final int keyCode, final KeyEvent event) {
	}

}
