package com.drabenex.gamescommon.notification.type;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.gamescommon.notification.NotificationReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A push notification as received in the extras of the "com.drabenex.DISPLAY_MESSAGE" broadcast
 * ("data.TYPE" and the values of that type, all of them strings, some URL encoded).
 */
public abstract class BaseNotificationType {

    protected Context context;
    protected Bundle notificationInfo;
    protected String type;

    public BaseNotificationType(Context context, Bundle notificationInfo) {
        this.context = context;
        this.notificationInfo = notificationInfo;
        this.type = getString(notificationInfo, "data.TYPE");
    }

    protected boolean getBoolean(Bundle bundle, String key) {
        return Boolean.parseBoolean(getString(bundle, key));
    }

    protected long getLong(Bundle bundle, String key) {
        String value = getString(bundle, key);
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    protected String getString(Bundle bundle, String key) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : value.toString();
    }

    protected String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * Sets the content intent and the buttons of the notification.
     */
    public abstract void addActions(NotificationCompat.Builder builder, NotificationReceiver.NotificationStatus status);

    /**
     * The entry kept in the notifications cache while the notification is on the status bar.
     */
    public NotificationsCache createNotificationCache() {
        SpannableString message = getNotificationMessage();
        NotificationsCache cache = new NotificationsCache();
        cache.setNotificationId(getNotificationId())
                .setMessage(message == null ? null : message.toString());
        return cache;
    }

    public abstract int getNotificationId();

    public abstract SpannableString getNotificationMessage();

    public abstract SpannableString getNotificationStackedMessage();

    public abstract SpannableString getSummary(NotificationReceiver.NotificationStatus status, Object... args);

    /**
     * @return whether notifications with the same id are shown together
     */
    public abstract boolean stackable();
}
