/*
 * Challenge notification for a new game, matching the fast-game type but without remaining time.
 * With several different notifications, tapping opens the dashboard. Otherwise tapping opens the
 * challenge unaccepted. A lone notification adds Accept, which opens the game, and Reject, which
 * passes the game id and notification id to a background service. It overrides addActions without
 * calling the base version.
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

import com.drabenex.apalabrados.notification.service.CommonNotificationActionService_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.GameActivity;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.gamescommon.notification.NotificationReceiver;

public class NewGameNotificationType extends BaseGameNotificationType {

    /**
     * Read from "data.ACNG" and available only through isAcceptNewGame; nothing in addActions
     * reads it.
     */
    private boolean acceptNewGame = false;

    public NewGameNotificationType(Context context, Bundle notificationInfo) {
        super(context, notificationInfo);
        this.acceptNewGame = getBoolean(super.notificationInfo, "data.ACNG");
    }

    @Override
    public void addActions(NotificationCompat.Builder builder,
                           NotificationReceiver.NotificationStatus status) {
        // Because super.addActions is skipped, both branches set the content intent here.
        if (status == NotificationReceiver.NotificationStatus.STACKED_MULTI_INFO) {
            builder.setContentIntent(getDefaultAction());
        } else {
            // Content intent opens the challenge without accepting it
            Intent intent = DashboardTabsActivity.getNotificationNewGameIntent(context, type, gameId, false);
            // The millisecond-based request code gives this tap intent its own PendingIntent, and
            // FLAG_CANCEL_CURRENT replaces any that match it.
            builder.setContentIntent(PendingIntent
                    .getActivity(context, (int) System.currentTimeMillis(), intent,
                            PendingIntent.FLAG_CANCEL_CURRENT));

            if (status == NotificationReceiver.NotificationStatus.NOT_STACKED) {
                PendingIntent pendingIntent;
                // From API 11, Back from the accepted game returns to the dashboard placed under
                // it. Earlier versions use one dashboard intent with the accept argument set to
                // true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    Intent parentIntent = DashboardTabsActivity.getIntent(context)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    stackBuilder.addNextIntent(parentIntent);
                    stackBuilder.addNextIntent(GameActivity.getIntent(context, gameId, false));
                    pendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(),
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent notificationAcceptGameIntent = DashboardTabsActivity
                            .getNotificationNewGameIntent(context, type, gameId, true);
                    pendingIntent = PendingIntent
                            .getActivity(context, (int) System.currentTimeMillis(), notificationAcceptGameIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                }

                // If only one challenge exists, the accept action opens the game directly
                builder.addAction(R.drawable.icono_notif_aceptar, context.getString(R.string.accept),
                        pendingIntent);

                // If only exists one challenge player can reject challenge directly from notification bar
                Intent rejectIntent = CommonNotificationActionService_.intent(context).get();
                // Extras for the action service: action 0, the game id and the notification id,
                // taken from getNotificationId, which is GAME for every game notification.
                rejectIntent.putExtra("action", 0);
                rejectIntent.putExtra("gameId", gameId);
                rejectIntent.putExtra("notiId", getNotificationId());
                // With flags 0, an equal existing PendingIntent would be returned unchanged. The
                // time-based request code keeps each one separate.
                PendingIntent actionIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(),
                        rejectIntent, 0);
                builder.addAction(R.drawable.icono_notif_rechazar, context.getString(R.string.reject),
                        actionIntent);
            }

        }
    }

    @Override
    public SpannableString getNotificationMessage() {
        // Only the opponent name is filled into notification_new_game.
        return SpannableString.valueOf(context.getString(R.string.notification_new_game, opponentName));
    }

    public boolean isAcceptNewGame() {
        return acceptNewGame;
    }
}
