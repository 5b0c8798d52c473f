// Stand-in for the AppsFlyer SDK (com.appsflyer): the calls useranalytics/appsflyer/AppsFlyerTracker makes.
// Plain: nothing is sent anywhere, each call is a log line.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";

    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        Log.d(TAG, "conversion listener registered");
    }

    public void setCustomerUserId(String userId) {
        Log.d(TAG, "customer user id " + userId);
    }

    public void setUserEmails(String... emails) {
        Log.d(TAG, "user emails " + java.util.Arrays.toString(emails));
    }

    /**
     * Only logs; the real SDK starts tracking under devKey, while here both arguments are ignored
     * and nothing is sent.
     */
    public void startTracking(Application application, String devKey) {
        Log.d(TAG, "start tracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "event " + eventName + " " + eventValues);
    }
}
