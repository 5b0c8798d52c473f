// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: records nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context, String applicationId) {
    }
}
