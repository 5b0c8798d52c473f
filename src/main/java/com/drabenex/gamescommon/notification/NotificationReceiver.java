/*
 * Handles each notification broadcast. If the extras are missing or NotificationListenerBinder
 * takes them, nothing more happens. Otherwise, when the notifications preference is on, the
 * subclass maps the extras to a BaseNotificationType, and a status-bar notification is built and
 * posted under that type's id. For stackable types, the new entry is first stored in
 * NotificationDataSource. The cached entries with the same id then set the count and whether they
 * share game and user. Because a stacked notification reuses the id, it replaces the earlier one
 * on the status bar.
 */
package com.drabenex.gamescommon.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.DrabenexGamesPreferences.Preference;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

import java.util.List;

/**
 * Receives the push notifications re-broadcast as "com.drabenex.DISPLAY_MESSAGE": the screen on show
 * takes it if it can (NotificationListenerBinder), otherwise it goes to the status bar, stacked with
 * the ones of its kind still there.
 */
public abstract class NotificationReceiver extends BroadcastReceiver {

    protected NotificationListenerBinder mNotificationListenerBinder;
    protected DrabenexGamesPreferences mPreferences;
    protected NotificationDataSource mNotificationDataSource;

    protected abstract BaseNotificationType getNotificationType(Context context, Bundle extras);

    protected abstract int getStatusIcon();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Null extras return before the binder is called. A true result from broadcastNotification
        // means a listener on screen consumed the message.
        if (extras == null || mNotificationListenerBinder.broadcastNotification(extras)) {
            return;
        }
        // Notifications show by default; they stop only when the user has set this preference to
        // false.
        if (!mPreferences.getBoolean(Preference.NOTIFICATIONS, true)) {
            return;
        }
        BaseNotificationType notificationType = getNotificationType(context, extras);
        // A null type from the subclass means these extras produce no status-bar notification.
        if (notificationType != null) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The shown createStatusBarNotificationAsync builds the notification on the receiver's
            // thread and calls back before returning.
            createStatusBarNotificationAsync(context, notificationType, new INotificationCallback() {
                @Override
                public void onNotificationCreated(int notificationId, Notification notification) {
                    notificationManager.notify(notificationId, notification);
                }
            });
        }
    }

    public void createStatusBarNotificationAsync(Context context, BaseNotificationType notificationType, INotificationCallback callback) {
        // Every type starts as a single notification with count 1; only stackable types can change
        // these.
        NotificationStatus status = NotificationStatus.NOT_STACKED;
        int count = 1;

        if (notificationType.stackable()) {
            NotificationsCache cache = notificationType.createNotificationCache();
            // The entry is stored before the query, so the list includes it. A size of 1 means it
            // is the only one, and the notification stays NOT_STACKED.
            mNotificationDataSource.addNotification(cache);
            List<NotificationsCache> cached = mNotificationDataSource.getNotificationsFor(notificationType.getNotificationId());
            if (cached.size() > 1) {
                count = cached.size();
                status = NotificationStatus.STACKED_SAME_INFO;
                // Example: three cached entries, two for game 5 with user 7 and one for game 6,
                // give STACKED_MULTI_INFO with count 3. If all three share game and user, the
                // result is STACKED_SAME_INFO.
                for (NotificationsCache other : cached) {
                    if (!same(other.getGameId(), cache.getGameId()) || !same(other.getUserId(), cache.getUserId())) {
                        status = NotificationStatus.STACKED_MULTI_INFO;
                        break;
                    }
                }
            }
        }

        SpannableString message = notificationType.getNotificationMessage();
        CharSequence text = message;
        // The stacked text replaces the body only if the type provides one; the ticker always
        // keeps the single message.
        if (status != NotificationStatus.NOT_STACKED && notificationType.getNotificationStackedMessage() != null) {
            text = notificationType.getNotificationStackedMessage();
        }

        // Auto-cancel removes the notification when it is tapped. The LED is ARGB 0xff00ffff, on
        // for 300 ms and off for 1000 ms.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getStatusIcon())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setLights(0xff00ffff, 300, 1000);

        if (status != NotificationStatus.NOT_STACKED) {
            // The badge shows how many entries are cached. The big-text style with a summary is
            // used only when the type returns a summary for this status and count.
            builder.setNumber(count);
            SpannableString summary = notificationType.getSummary(status, count);
            if (summary != null) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text).setSummaryText(summary));
            }
        }

        // Sound and vibration are each on unless their preference is false. If both are off,
        // defaults stays 0 and the notification is silent and still.
        int defaults = 0;
        if (mPreferences.getBoolean(Preference.NOTIFICATIONS_SOUND, true)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (mPreferences.getBoolean(Preference.NOTIFICATIONS_VIBRATE, true)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);

        // The type sets the content intent and the buttons, and can vary them by stacking status.
        notificationType.addActions(builder, status);

        callback.onNotificationCreated(notificationType.getNotificationId(), builder.build());
    }

    /**
     * Null-aware equality: two nulls count as the same, and a null never equals a non-null value.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public interface INotificationCallback {
        void onNotificationCreated(int notificationId, Notification notification);
    }

    public enum NotificationStatus {
        NOT_STACKED,
        STACKED_SAME_INFO,
        STACKED_MULTI_INFO
    }
}
