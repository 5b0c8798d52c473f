/*
 * Adds a "play again" button to notifications about finished games, on top of the tap behaviour
 * that the game base class sets. It also records whether the game is a rematch, taken from the
 * push bundle. The base constructor runs first and has already read the game id, user id and
 * opponent name that the button's intents use.
 */
package com.drabenex.apalabrados.notification.type;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.GameActivity;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.gamescommon.notification.NotificationReceiver;

public abstract class BaseGameEndedNotificationType extends BaseGameNotificationType {

    private boolean rematchGame = false;

    public BaseGameEndedNotificationType(Context context, Bundle notificationInfo) {
        super(context, notificationInfo);
        // This runs after super() returns, so it replaces the false initializer. The value comes
        // from the "data.RG" key and is exposed only through isRematchGame.
        rematchGame = getBoolean(super.notificationInfo, "data.RG");
    }

    @Override
    public void addActions(NotificationCompat.Builder builder,
                           NotificationReceiver.NotificationStatus status) {
        // The base sets the tap target first: the single game for NOT_STACKED and
        // STACKED_SAME_INFO, and the dashboard for STACKED_MULTI_INFO.
        super.addActions(builder, status);

        // Add rematch action only if it's not stacked
        if (status == NotificationReceiver.NotificationStatus.NOT_STACKED) {
            PendingIntent pendingIntent;
            // From API 11 a dashboard-then-game back stack is built, so Back leaves the rematch
            // screen for the dashboard. Older devices get one dashboard intent carrying the type,
            // game id, user id and opponent name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                Intent parentIntent = DashboardTabsActivity.getIntent(context)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                stackBuilder.addNextIntent(parentIntent);
                stackBuilder.addNextIntent(GameActivity.getIntent(context, gameId, false, true).setAction("rematch"));
                pendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent intent = DashboardTabsActivity
                        .getNotificationRematchGameIntent(context, type, gameId, userId, opponentName);
                pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }

            builder.addAction(R.drawable.icono_notif_play, context.getString(R.string.play_again),
                    pendingIntent);
        }
    }

    public boolean isRematchGame() {
        return rematchGame;
    }
}
