/*
 * Generated singleton holder. It builds one shared binder on first request and returns that same
 * instance afterwards. The view-change notifier is detached during construction and restored
 * afterwards.
 */
package com.drabenex.gamescommon.notification;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationListenerBinder_ extends NotificationListenerBinder {

    private static NotificationListenerBinder_ instance_;
    private Context context_;

    private NotificationListenerBinder_(Context context) {
        context_ = context;
    }

    public static NotificationListenerBinder_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is stored, so the long-lived singleton holds no
            // reference to the caller's shorter-lived context.
            instance_ = new NotificationListenerBinder_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
