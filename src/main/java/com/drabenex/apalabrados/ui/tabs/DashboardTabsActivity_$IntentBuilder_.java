package com.drabenex.apalabrados.ui.tabs;

import android.content.Context;
import android.support.v4.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class DashboardTabsActivity_$IntentBuilder_ extends ActivityIntentBuilder<DashboardTabsActivity_$IntentBuilder_> {
	private android.app.Fragment fragment_;
	private Fragment fragmentSupport_;

	public DashboardTabsActivity_$IntentBuilder_(Context paramContext) {
		super(paramContext, DashboardTabsActivity_.class);
	}

	public void startForResult(int requestCode) {
		if (this.fragmentSupport_ != null) {
			this.fragmentSupport_.startActivityForResult(this.intent,
					requestCode);
		} else if (this.fragment_ != null) {
			this.fragment_.startActivityForResult(this.intent, requestCode);
		} else {
			super.startForResult(requestCode);
		}
	}
}
