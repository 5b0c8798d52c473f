/*
 * The calls a full-screen ad place answers: it is loaded with an activity and an ad unit id, can
 * be asked whether it is loaded, and is shown either as an interstitial or as a rewarded video.
 */
package com.drabenex.adsinterface;

import android.app.Activity;

/**
 * A full-screen ad place (interstitial or rewarded video).
 */
public interface IAdsInterstitialManager {

    void destroy();

    boolean isInterstitialLoaded();

    void loadInterstitial(Activity activity, IInterstitialLoadListener listener, String adUnitId);

    void setIncentivized(Long userId, IAdIncentivizedListener listener);

    void setPlacement(String placement);

    void showInterstitial(IInterstitialShowListener listener);

    void showRewardedVideo(IInterstitialShowListener listener, String placement);

    /**
     * Both listener types declare no methods.
     */
    interface IInterstitialLoadListener {
    }

    interface IInterstitialShowListener {
    }
}
