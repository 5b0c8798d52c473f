/*
 * A hidden View that answers both the banner calls and the full-screen ad calls when there is no
 * ad network. Both constructors set it GONE, so it takes no room in a layout. isInterstitialLoaded
 * always reports false. The load and show calls only write a debug log and never call the
 * listeners passed to them, so a caller waiting on one of those listeners hears nothing.
 */
package com.drabenex.adsinterface.dummy;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabenex.adsinterface.IAdIncentivizedListener;
import com.drabenex.adsinterface.IAdsBannerManager;
import com.drabenex.adsinterface.IAdsInterstitialManager;
import com.drabenex.utils.Logger;

/**
 * The ad place used when there is no ad network: it never has an ad, takes no room, and the app goes on.
 */
public class AdDummyInterstitialView extends View implements IAdsInterstitialManager, IAdsBannerManager {

    private static final String TAG = "AdDummyInterstitialView";

    public AdDummyInterstitialView(Context context) {
        super(context);
        // GONE rather than INVISIBLE, so the layout gives this view no space.
        setVisibility(GONE);
    }

    public AdDummyInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isInterstitialLoaded() {
        // Nothing is ever loaded, so this is false on every call.
        return false;
    }

    @Override
    public void loadInterstitial(Activity activity, IInterstitialLoadListener listener, String adUnitId) {
        Logger.d(TAG, "no ad to load for " + adUnitId);
    }

    @Override
    public void setIncentivized(Long userId, IAdIncentivizedListener listener) {
    }

    @Override
    public void setPlacement(String placement) {
    }

    @Override
    public void showInterstitial(IInterstitialShowListener listener) {
        Logger.d(TAG, "no ad to show");
    }

    @Override
    public void showRewardedVideo(IInterstitialShowListener listener, String placement) {
        Logger.d(TAG, "no video to show");
    }

    @Override
    public void start(Activity activity, String adUnitId) {
    }

    @Override
    public void stop() {
    }
}
