/*
 * Describes a notification about another user, built from the push bundle. The constructor reads
 * that user's id and decoded name, and the other methods turn them into message text, a cache row
 * and tap targets. Tapping always opens the dashboard, and a lone, unstacked notification also
 * gets a profile button whose back stack returns to the dashboard. Stacked notifications take
 * their text from getSummary, and every instance uses the USER notification id.
 */
package com.drabenex.apalabrados.notification.type;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.SpannableString;

import com.drabenex.apalabrados.notification.NotificationData;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.ProfileActivity;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.gamescommon.notification.NotificationReceiver;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

/**
 * Notification sent when a new user joins the app.
 *
 */
public class NewAppNotificationType extends BaseNotificationType {

    /**
     * Id of the user the notification is about, read from "data.NID". It feeds the profile intent
     * and is stored in the cache as the user id.
     */
    final long newUserId;
    /**
     * Decoded from "data.UNM". It fills the message text, so createNotificationCache relies on it
     * being set in the constructor.
     */
    final String newUsername;

    public NewAppNotificationType(Context context, Bundle notificationInfo) {
        super(context, notificationInfo);
        this.newUserId = getLong(super.notificationInfo, "data.NID");
        this.newUsername = decode(getString(super.notificationInfo, "data.UNM"));
    }

    /**
     * Does not call the base addActions: the content intent is set here for every status, and only
     * the profile button depends on stacking.
     */
    @Override
    public void addActions(NotificationCompat.Builder builder,
                           NotificationReceiver.NotificationStatus status) {
        // Always use the dashboard as the content action
        builder.setContentIntent(getDashboardAction());

        // Profile action only for a single, not stacked notification
        if (status == NotificationReceiver.NotificationStatus.NOT_STACKED) {
            builder.addAction(R.drawable.icono_notif_perfil,
                    context.getString(R.string.view_profile), getProfileAction());
        }
    }

    @Override
    public NotificationsCache createNotificationCache() {
        NotificationsCache cache = super.createNotificationCache();
        // Besides the user fields, this row also stores the notification id and the rendered
        // message text, which BaseGameNotificationType does not set in its own override.
        cache.setNotificationId(getNotificationId())
                .setMessage(getNotificationMessage().toString())
                .setUserId(newUserId)
                .setUsername(newUsername);
        return cache;
    }

    public PendingIntent getDashboardAction() {
        // The request code is the low 32 bits of the millisecond clock, so calls made at different
        // times get separate PendingIntents. FLAG_CANCEL_CURRENT drops any matching one before a
        // new one is created.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                DashboardTabsActivity.getIntent(context)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public long getNewUserId() {
        return newUserId;
    }

    public String getNewUsername() {
        return newUsername;
    }

    @Override
    public int getNotificationId() {
        // All user notifications share this one id, kept apart from game notifications, which use
        // GAME.
        return NotificationData.NotificationId.USER.getId();
    }

    @Override
    public SpannableString getNotificationMessage() {
        return SpannableString.valueOf(context.getString(R.string.notification_user_joined,
                newUsername));
    }

    @Override
    public SpannableString getNotificationStackedMessage() {
        // There is no separate stacked text for this type; it always returns null.
        return null;
    }

    public PendingIntent getProfileAction() {
        PendingIntent pendingIntent;
        // On API 11 and above, Back from the profile returns to the dashboard pushed first. Below
        // that, a single dashboard intent carries the type and the user id instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intent parentIntent = DashboardTabsActivity.getIntent(context)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            stackBuilder.addNextIntent(parentIntent);
            // Passes the NOTIFICATION origin from ProfileEvent as the profile's source.
            stackBuilder.addNextIntent(ProfileActivity.getIntent(context, newUserId,
                    ProfileEvent.ProfileEventFrom.NOTIFICATION.toString()));
            pendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = DashboardTabsActivity
                    .getNotificationProfileIntent(context, type, newUserId);
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        return pendingIntent;
    }

    @Override
    public SpannableString getSummary(NotificationReceiver.NotificationStatus status, Object... args) {
        SpannableString summary = null;
        if (status == NotificationReceiver.NotificationStatus.STACKED_MULTI_INFO) {
            summary = SpannableString.valueOf(context
                    .getString(R.string.new_messages_conversations, args));
        } else if (status == NotificationReceiver.NotificationStatus.STACKED_SAME_INFO) {
            // With STACKED_SAME_INFO, args[0] must be a non-null Integer. For args = {3},
            // getQuantityString picks the plural form for 3 and formats it with all of args.
            // NOT_STACKED falls through both branches and returns null.
            Integer amount = (Integer) args[0];
            summary = SpannableString.valueOf(context.getResources()
                    .getQuantityString(R.plurals.new_messages, amount, args));
        }

        return summary;
    }

    @Override
    public boolean stackable() {
        // Allows instances to be grouped into one stacked notification.
        return true;
    }
}
