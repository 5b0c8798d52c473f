/*
 * Routes sessions and events to FlurryManager, whose field is assigned from outside before use.
 * onStart and onStop open and close a Flurry session for an activity.
 */
package com.drabenex.tools.logging;

import android.app.Activity;

import com.drabenex.tools.logging.event.BaseAnalyticsEvent;
import com.drabenex.tools.logging.flurry.FlurryManager;

/**
 * Hands each analytics event to the services its event names.
 */
public class AnalyticsLogger {

    protected FlurryManager mFlurryManager;

    public void afterInject() {
    }

    public void onStart(Activity activity) {
        mFlurryManager.onStartSession(activity);
    }

    public void onStop(Activity activity) {
        mFlurryManager.onEndSession(activity);
    }

    public void tagEvent(BaseAnalyticsEvent event) {
        // Logs the event once for each Flurry entry in its type list: an event that names Flurry
        // twice is logged twice, and one that names no type is dropped.
        for (Type type : event.getAnalyticsTypes()) {
            if (type == Type.Flurry) {
                mFlurryManager.logEvent(event.getEventId(), event.getParameters());
            }
        }
    }

    public enum Type {
        Flurry
    }
}
