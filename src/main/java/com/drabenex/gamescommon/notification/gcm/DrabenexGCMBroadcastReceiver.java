/*
 * GCM receiver that routes incoming GCM intents to the GCMIntentService class in this package,
 * named by its fully qualified string.
 */
package com.drabenex.gamescommon.notification.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class DrabenexGCMBroadcastReceiver extends GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return "com.drabenex.gamescommon.notification.gcm.GCMIntentService";
    }

}
