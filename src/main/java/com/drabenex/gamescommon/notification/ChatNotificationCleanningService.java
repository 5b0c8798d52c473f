/*
 * Intent service that deletes stored notifications sharing one common id, read from the "notiId"
 * extra. The data source field is never assigned here; the generated subclass fills it in its
 * onCreate.
 */
package com.drabenex.gamescommon.notification;

import android.app.IntentService;
import android.content.Intent;

import com.drabenex.gamescommon.datasource.NotificationDataSource;

public class ChatNotificationCleanningService extends IntentService {

    protected NotificationDataSource mNotificationDataSource;

    public ChatNotificationCleanningService() {
        super(ChatNotificationCleanningService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        int commonIdForLinkedNotifications = intent.getIntExtra("notiId",-1);
        // A missing extra yields the default -1, so only ids of zero or above trigger a removal.
        if( commonIdForLinkedNotifications >= 0){
            mNotificationDataSource.removeNotificationsFor(commonIdForLinkedNotifications);
        }
    }
}
