/*
 * Builds a new InterstitialHelper on every getInstance_ call rather than sharing one. Each
 * instance gets the context and the credentials, persistence, mediation and app-utility instances
 * from their own factories, then runs afterInject so the mediation configs are set before any load
 * or show.
 */
package com.drabenex.apalabrados;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.mediation.MediationManager_;
import com.drabenex.tools.utils.AppUtils_;

public final class InterstitialHelper_ extends InterstitialHelper {
	private Context context_;
	private Handler handler_ = new Handler(Looper.getMainLooper());

	public static InterstitialHelper_ getInstance_(Context context) {
		// Since each call returns a fresh helper, callers do not share interstitial slots, flags
		// or listeners.
		return new InterstitialHelper_(context);
	}

	private InterstitialHelper_(Context context) {
		context_ = context;
		init_();
	}

	private void init_() {
		context = context_;
		credentialsManager = CredentialsManager_.getInstance_(context_);
		mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
		mMediationManager = MediationManager_.getInstance_(context_);
		mAppUtils = AppUtils_.getInstance_(context_);
		afterInject();
	}
}
