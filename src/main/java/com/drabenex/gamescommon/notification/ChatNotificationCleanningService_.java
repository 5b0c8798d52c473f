/*
 * Generated subclass that injects the shared notification data source into the service during
 * onCreate. It also exposes a static intent builder aimed at this subclass, so intents reach the
 * variant that performs the injection.
 */
package com.drabenex.gamescommon.notification;

import android.content.Context;

import com.drabenex.gamescommon.datasource.NotificationDataSource_;

import org.androidannotations.api.builder.ServiceIntentBuilder;
public final class ChatNotificationCleanningService_ extends ChatNotificationCleanningService {

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so the field is set before any intent can be
        // handled.
        init_();
        super.onCreate();
    }

    private void init_() {
        NotificationDataSource_ notificationDataSource_ = NotificationDataSource_.getInstance_(this);
        this.mNotificationDataSource = notificationDataSource_;
    }

    public static ChatNotificationCleanningService_.IntentBuilder_ intent(Context context) {
        return new ChatNotificationCleanningService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            // The target class is this subclass; an intent built for the parent would skip the
            // injection.
            super(context, ChatNotificationCleanningService_.class);
        }

    }
}
