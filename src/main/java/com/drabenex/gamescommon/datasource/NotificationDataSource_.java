/*
 * Supplies the single shared NotificationDataSource_, built on first use from the application
 * context so the static instance keeps no Activity alive. afterInject runs before the instance is
 * returned, creating the DAO and fetching the notification service.
 */
package com.drabenex.gamescommon.datasource;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationDataSource_ extends NotificationDataSource {

    private NotificationDataSource_(Context context) {
        mContext = context;
    }

    private void init_() {
        afterInject();
    }

    private static NotificationDataSource_ instance_;

    public static NotificationDataSource_ getInstance_(final Context context_) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NotificationDataSource_(context_.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

}
