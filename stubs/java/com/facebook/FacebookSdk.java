// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: nothing to set up, it talks to nobody.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void setApplicationId(String applicationId) {
    }
}
