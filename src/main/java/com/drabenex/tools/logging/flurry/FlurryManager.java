package com.drabenex.tools.logging.flurry;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The app's Flurry channel. There is no Flurry SDK here: sessions and events go to the log.
 */
public class FlurryManager {

    private static final String TAG = "FlurryManager";

    protected Context mContext;

    public void afterInject() {
        Log.d(TAG, "ready for " + mContext.getPackageName());
    }

    public void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }

    public void onEndSession(Context context) {
        Log.d(TAG, "session end " + context.getClass().getSimpleName());
    }

    public void onStartSession(Context context) {
        Log.d(TAG, "session start " + context.getClass().getSimpleName());
    }
}
