/*
 * Concrete ChatActivity that fills the eventBus and analytics fields before creation. After every
 * setContentView variant it calls afterSetContentView on both.
 */
package com.drabenex.apalabrados.ui;

import com.drabenex.tools.common.EventBus_;
import com.drabenex.tools.common.analytics.AnalyticsTracker_;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ChatActivity_ extends ChatActivity {

	/**
	 * Must run before super.onCreate so both fields are non-null when ChatActivity's lifecycle
	 * methods, such as onStart's eventBus.register, use them.
	 */
	private void injectDependencies(android.os.Bundle savedInstanceState) {
		eventBus = EventBus_.getInstance(this);
		analytics = AnalyticsTracker_.getInstance(this);
	}

	/**
	 * The casts hold because injectDependencies assigned instances of these exact types.
	 */
	private void initPresenters() {
		((EventBus_) eventBus).afterSetContentView();
		((AnalyticsTracker_) analytics).afterSetContentView();
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// On SDK levels below 5, a first back-key press is routed to onBackPressed. The event
		// still goes on to the base handler.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initPresenters();
	}

	@Override
	public void setContentView(android.view.View view) {
		super.setContentView(view);
		initPresenters();
	}

	@Override
	public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initPresenters();
	}

}
