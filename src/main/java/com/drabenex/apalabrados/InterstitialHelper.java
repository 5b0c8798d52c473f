/*
 * Manages the game's ad interstitials: two regular interstitial slots used alternately, a
 * sponsored campaign interstitial and a rewarded video. afterInject picks the mediation config for
 * each of the three ad unit types. preloadNewInterstitial loads an ad into the next slot, and
 * showNextInterstitial shows it and allows the next preload; the pro version does neither. stop
 * destroys each ad view that has been created.
 */
package com.drabenex.apalabrados;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.drabenex.adsinterface.IAdIncentivizedListener;
import com.drabenex.adsinterface.IAdsInterstitialManager;
import com.drabenex.adsinterface.dummy.AdDummyInterstitialView;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.mediation.MediationManager;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.utils.Utils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class InterstitialHelper {

    protected Context context;

    @Bean
    protected CredentialsManager credentialsManager;
    @Bean
    protected DtoPersistanceManager mDtoPersistanceManager;
    @Bean
    protected MediationManager mMediationManager;
    @Bean
    protected AppUtils mAppUtils;
    /**
     * The slots are filled lazily, and the preload alternates between them so that one can be
     * shown while the other loads.
     */
    private IAdsInterstitialManager[] interstitials = new IAdsInterstitialManager[2];
    /**
     * Both indexes start at -1, meaning no slot has been chosen yet.
     */
    private int currentInterstitial = -1;
    private int nextInterstitial = -1;
    /**
     * A preload runs only while this is true. It is cleared by each preload and set again by each
     * successful show, so every show allows exactly one new preload.
     */
    private boolean loadNewInterstitial = true;
    /**
     * Only preloadNewInterstitial sets this, from the slot's loaded state at the moment its load
     * is requested.
     */
    private boolean interstitialLoaded = false;
    private MediationManager.AdMediationConfig mMediationConfig;
    private MediationManager.AdMediationConfig mMediationVideo;
    private MediationManager.AdMediationConfig mMediationCampaignConfig;
    private IAdsInterstitialManager videoView;
    private IAdsInterstitialManager campaignInterstitial;

    private IAdsInterstitialManager.IInterstitialLoadListener videoLoadListener = null;
    private IAdsInterstitialManager.IInterstitialShowListener videoShowListener = null;
    private IAdsInterstitialManager.IInterstitialLoadListener interstitialLoadListener = null;
    private IAdsInterstitialManager.IInterstitialShowListener interstitialShowListener = null;
    private VideoListener videoListener;
    private InterstitialListener interstitialListener;

    public interface InterstitialListener {
    }

    public interface VideoListener {
    }

    public interface OnCampaignInterstitialFail {
    }

    /**
     * Chooses the interstitial layout for the mediator; the inflated root must implement
     * IAdsInterstitialManager. Any other mediator leaves the layout at 0 and returns null, and
     * callers then skip loading.
     */
    private IAdsInterstitialManager getInterstitialManagerForMediator(Context context, MediationManager.AdMediatorType mediator) {
        int layout = 0;
        switch (mediator) {
            case appodeal:
                layout = R.layout.ad_place_interstitial_appodeal;
                break;
            case admob:
                layout = R.layout.ad_place_interstitial_admob;
                break;
            case mopub:
                layout = R.layout.ad_place_interstitial_mopub;
                break;
        }
        if (layout != 0) {
            return (IAdsInterstitialManager) LayoutInflater.from(context).inflate(layout, null);
        } else {
            return null;
        }
    }

    private boolean isNewInterstitialAvailable() {
        // Showing needs the loaded flag from the last preload, a chosen slot, and a manager in
        // that slot.
        return interstitialLoaded && nextInterstitial >= 0 && interstitials[nextInterstitial] != null;
    }

    @AfterInject
    public void afterInject() {

        videoLoadListener = new VideoLoadListener();
        videoShowListener = new VideoShowListener();
        interstitialLoadListener = new InterstitialLoadListener();
        interstitialShowListener = new InterstitialShowListener();

        // In default-mediation-only mode, all three unit types are forced to the application's
        // default mediation. This requires the application context to implement
        // IApplicationMediation.
        if (((ApalabradosApplication) context.getApplicationContext()).isDefaultMediationOnly()) {
            mMediationConfig = mMediationManager.getMediationForAdUnitType(
                    "interstitial",
                    true, ((MediationManager.IApplicationMediation) context
                            .getApplicationContext())
                            .getDefaultMediation());
            mMediationVideo = mMediationManager.getMediationForAdUnitType(
                    "interstitial_incentivized", true,
                    ((MediationManager.IApplicationMediation) context
                            .getApplicationContext()).getDefaultMediation());
            mMediationCampaignConfig = mMediationManager.getMediationForAdUnitType(
                    "interstitial_sponsored", true,
                    ((MediationManager.IApplicationMediation) context
                            .getApplicationContext()).getDefaultMediation());
        } else {
            mMediationConfig = mMediationManager
                    .getMediationForAdUnitType("interstitial");
            mMediationVideo = mMediationManager.getMediationForAdUnitType(
                    "interstitial_incentivized");
            mMediationCampaignConfig = mMediationManager.getMediationForAdUnitType(
                    "interstitial_sponsored");
        }
    }

    public boolean isVideoLoaded() {
        return videoView != null && videoView.isInterstitialLoaded();
    }

    private class VideoLoadListener implements IAdsInterstitialManager.IInterstitialLoadListener {

    }

    private class VideoShowListener implements IAdsInterstitialManager.IInterstitialShowListener {

    }

    private class InterstitialLoadListener implements IAdsInterstitialManager.IInterstitialLoadListener {

    }

    private class InterstitialShowListener implements IAdsInterstitialManager.IInterstitialShowListener {

    }

    public void loadVideo(Activity context, VideoListener videoListener) {
        this.videoListener = videoListener;
        // The video view is inflated with the helper's own context but loaded with the given
        // activity. It is registered as incentivized for the current user id before the load.
        videoView = (IAdsInterstitialManager) LayoutInflater.from(this.context).inflate(R.layout.ad_place_interstitial_ironsource, null);
        IAdIncentivizedListener adIncentivizedListener = new IAdIncentivizedListener() {

        };
        videoView.setIncentivized(credentialsManager.getUserId(), adIncentivizedListener);
        videoView.loadInterstitial(context, videoLoadListener, mMediationVideo.getId());
    }

    public void preloadNewInterstitial(Activity context) {
        if (mAppUtils.isAppProVersion() || !loadNewInterstitial) {
            return;
        }

        // Advances the counter and takes it modulo 2. From -1 the first preload picks slot 0; a
        // show sets the counter to 0, so the next preload picks 1; after that show it picks 2 % 2
        // = 0, and so on alternately.
        nextInterstitial = (++currentInterstitial) % 2;

        if (interstitials[nextInterstitial] == null) {
            interstitials[nextInterstitial] = getInterstitialManagerForMediator(context, mMediationConfig.getMediator());
        }

        // This is read before loadInterstitial is called, so a newly created slot gives false here
        // and only a reused slot that is already loaded gives true.
        this.interstitialLoaded = interstitials[nextInterstitial] != null && interstitials[nextInterstitial].isInterstitialLoaded();
        // Cleared even when no manager could be created, so repeated calls do nothing until
        // showNextInterstitial succeeds.
        loadNewInterstitial = false;

        if (interstitials[nextInterstitial] != null) {

            // The placement name depends on whether the device is a tablet.
            String placementID = Utils.isTablet(context) ? "tablet_interstitial_game" : "phone_interstitial_game";
            interstitials[nextInterstitial].setPlacement(placementID);
            interstitials[nextInterstitial].loadInterstitial(context, interstitialLoadListener, mMediationConfig.getId());
        }
    }

    public void showCampaignInterstitial(Activity context, OnCampaignInterstitialFail onCampaignInterstitialFail) {
        if (campaignInterstitial != null) {
            campaignInterstitial.destroy();
        }

        // Any earlier campaign view is destroyed first, then a new one is built for the sponsored
        // mediation and loaded with the regular interstitial load listener.
        campaignInterstitial = getInterstitialManagerForMediator(context, mMediationCampaignConfig.getMediator());

        if (campaignInterstitial != null) {
            campaignInterstitial.loadInterstitial(context, interstitialLoadListener, mMediationCampaignConfig.getId());
        }
    }

    public boolean showNextInterstitial(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;

        boolean newInterstitialAvailable = isNewInterstitialAvailable();

        boolean showInterstitial = !mAppUtils.isAppProVersion() && newInterstitialAvailable;

        if (showInterstitial) {
            // A dummy view is never shown but still counts as a show: the index advances, the
            // preload is allowed again, and the method returns true.
            if (interstitials[nextInterstitial] != null && !(interstitials[nextInterstitial] instanceof AdDummyInterstitialView)) {
                interstitials[nextInterstitial].showInterstitial(interstitialShowListener);
            }
            currentInterstitial = nextInterstitial;
            loadNewInterstitial = true;
        }

        return showInterstitial;
    }

    /**
     * Returns false without doing anything unless a video view exists and reports it has loaded.
     */
    public boolean showVideo() {
        if (!isVideoLoaded()) {
            return false;
        } else {
            videoView.showRewardedVideo(videoShowListener, "");
        }
        return true;
    }

    /**
     * Only the indexes are reset; the slot array and the loadNewInterstitial and
     * interstitialLoaded flags keep their values.
     */
    public void stop() {
        currentInterstitial = -1;
        nextInterstitial = -1;

        for (IAdsInterstitialManager interstitial : interstitials) {
            if (interstitial != null) {
                interstitial.destroy();
            }
        }

        if (campaignInterstitial != null) {
            campaignInterstitial.destroy();
        }

        if (videoView != null) {
            videoView.destroy();
        }
    }
}
