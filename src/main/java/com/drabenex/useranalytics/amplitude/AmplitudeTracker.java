/*
 * Implements every Tracker call by writing a debug line through Logger under the tag
 * AmplitudeTracker; the lifecycle callbacks do nothing. It registers with UserInfoAnalytics like
 * any other tracker, and each event or attribute sent to it ends up as one log line.
 */
package com.drabenex.useranalytics.amplitude;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.drabenex.useranalytics.UserInfoAttributes;
import com.drabenex.useranalytics.tracker.Tracker;
import com.drabenex.utils.Logger;

/**
 * The Amplitude tracker. No Amplitude SDK here: each call is a log line.
 */
public class AmplitudeTracker implements Tracker {

    private void log(String message) {
        Logger.d("AmplitudeTracker", message);
    }

    @Override
    public void init(Application context) {
        log("init");
    }

    @Override
    public void onLogin(Context context, String userId, String mail) {
        // The user id and mail appear in the log exactly as given.
        log("Login with user " + userId + ", channel " + mail);
    }

    @Override
    public void onStart(Activity activity) {
        // no-op
    }

    @Override
    public void onResume(Activity activity) {
        // no-op
    }

    @Override
    public void onPause(Activity activity) {
        // no-op
    }

    @Override
    public void onStop(Activity activity) {
        // no-op
    }

    @Override
    public UserInfoAttributes trackCustomUserAttributes(Context context, @Nullable UserInfoAttributes userInfoAttributes) {
        log("User attributes: " + userInfoAttributes);
        // Returns its argument unchanged, including null.
        return userInfoAttributes;
    }

    @Override
    public void trackCustomEvent(Context context, String event) {
        // Delegates with no attributes, which the overload below logs as "none".
        trackCustomEvent(context, event, null);
    }

    @Override
    public void trackCustomEvent(Context context, String event, @Nullable UserInfoAttributes userInfoAttributes) {
        // Attributes are printed through UserInfoAttributes.toString, for example {level=3}.
        log("Tracked event: " + event + " - Attrs: " + (userInfoAttributes == null ? "none" : userInfoAttributes.toString()));
    }

    @Override
    public void trackPurchase(Context context, String sku, int quantity, float price) {
        log("Tracked purchase " + sku + " Price: " + price + " Quantity: " + quantity);
    }
}
