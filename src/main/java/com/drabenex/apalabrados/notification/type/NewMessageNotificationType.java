/*
 * Builds the notification for a new chat message. The push bundle's data keys are read once in the
 * constructor: game id, sender id, sender name and text, with the name and text passed through
 * decode. These notifications can stack. When messages from several players are stacked, a tap
 * opens the chat list and the summary counts conversations. Otherwise a tap opens that sender's
 * chat, and a single sender's stack gets a plural message count. Every chat notification uses the
 * CHAT id, and the cache entry records the sender's id and name.
 */
package com.drabenex.apalabrados.notification.type;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.drabenex.apalabrados.notification.NotificationData;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.gamescommon.notification.NotificationReceiver;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

/**
 * A chat message from another player ("data.U" the sender, "data.OPP" his name, "data.M" the text).
 */
public class NewMessageNotificationType extends BaseNotificationType {

    private final long gameId;
    private final long userId;
    private final String opponentName;
    private final String message;

    public NewMessageNotificationType(Context context, Bundle notificationInfo) {
        super(context, notificationInfo);
        this.gameId = getLong(super.notificationInfo, "data.GID");
        this.userId = getLong(super.notificationInfo, "data.U");
        this.opponentName = decode(getString(super.notificationInfo, "data.OPP"));
        this.message = decode(getString(super.notificationInfo, "data.M"));
    }

    @Override
    public void addActions(NotificationCompat.Builder builder,
                           NotificationReceiver.NotificationStatus status) {
        // The request code comes from the current time, cut down to an int, so each PendingIntent
        // is distinct. FLAG_CANCEL_CURRENT replaces an earlier intent that shares the same code.
        if (status == NotificationReceiver.NotificationStatus.STACKED_MULTI_INFO) {
            // messages from several players: the chat list
            builder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    DashboardTabsActivity.getIntent(context)
                            .putExtra("go_to_chat_list", true)
                            .putExtra("NOTIFICATION_ID", getNotificationId()),
                    PendingIntent.FLAG_CANCEL_CURRENT));
        } else {
            // Any other status, including a single message, opens the chat for this game with this
            // sender.
            builder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    DashboardTabsActivity.getNotificationChatIntent(context, type, gameId, userId, opponentName),
                    PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }

    @Override
    public NotificationsCache createNotificationCache() {
        NotificationsCache cache = super.createNotificationCache();
        // The sender's id and name are stored with the cached notification.
        cache.setUserId(userId)
                .setUsername(opponentName);
        return cache;
    }

    @Override
    public int getNotificationId() {
        // One id for every chat notification, whatever the sender or the game.
        return NotificationData.NotificationId.CHAT.getId();
    }

    @Override
    public SpannableString getNotificationMessage() {
        // A null text is shown as an empty string, so the notification never reads "null".
        return SpannableString.valueOf(context.getString(R.string.notification_new_message,
                opponentName, message == null ? "" : message));
    }

    @Override
    public SpannableString getNotificationStackedMessage() {
        return null;
    }

    public String getOpponentName() {
        return opponentName;
    }

    @Override
    public SpannableString getSummary(NotificationReceiver.NotificationStatus status, Object... args) {
        SpannableString summary = null;

        // For several senders, args fill the conversations string. For one sender, args[0] must be
        // an Integer or the cast throws: a count of 3 picks the plural form for 3, and the same
        // args fill its placeholders.
        if (status == NotificationReceiver.NotificationStatus.STACKED_MULTI_INFO) {
            summary = SpannableString.valueOf(context.getString(R.string.new_messages_conversations, args));
        } else if (status == NotificationReceiver.NotificationStatus.STACKED_SAME_INFO) {
            Integer amount = (Integer) args[0];
            summary = SpannableString.valueOf(context.getResources()
                    .getQuantityString(R.plurals.new_messages, amount, args));
        }

        // Null for any other status.
        return summary;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public boolean stackable() {
        return true;
    }
}
