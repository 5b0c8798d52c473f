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
import com.drabenex.apalabrados.ui.GameActivity;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.gamescommon.notification.NotificationReceiver;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

/**
 * It has all the information needed for a game's notification. All notifications for a game should
 * extend this class.
 *
 * This class override the methods {@link com.drabenex.gamescommon.notification.type.BaseNotificationType#addActions(
android.support.v4.app.NotificationCompat.Builder,
com.drabenex.gamescommon.notification.NotificationReceiver.NotificationStatus)}
 * and saved the game id in shared pref to update it.
 *
 */
public abstract class BaseGameNotificationType extends BaseNotificationType {

    /**
     * These are filled from the push payload keys "data.GID", "data.OPP" and "data.U", and are
     * copied into the notification cache.
     */
    protected long gameId;
    protected String opponentName;
    protected long userId;

    public BaseGameNotificationType(Context context, Bundle notificationInfo) {
        super(context, notificationInfo);
        this.gameId = getLong(super.notificationInfo, "data.GID");
        // The opponent name goes through decode before use. The subclass messages and the cache
        // username use this decoded form.
        this.opponentName = decode(getString(super.notificationInfo, "data.OPP"));
        this.userId = getLong(super.notificationInfo, "data.U");

        // This runs on every construction, so each incoming game notification appends its id. Ids
        // are not checked for duplicates.
        saveGameToUpdate(context, gameId);
    }

    @Override
    public void addActions(NotificationCompat.Builder builder,
                           NotificationReceiver.NotificationStatus status) {
        // Only these three statuses set a content intent. A single game opens that game, while
        // several games open the dashboard.
        switch (status) {
            case NOT_STACKED:
            case STACKED_SAME_INFO:
                // Game notifications shows one game per notification and on click need to know which
                // game is, so need to use an id to refresh and see the game which the player has open
                builder.setContentIntent(getSpecificAction());
                break;
            case STACKED_MULTI_INFO:
                // We assume that they're different games so no more than one game can be opened at a specific
                // time. If more than one are open, we show the dashboard where they can choose which one to
                // enter.
                builder.setContentIntent(getDefaultAction());
                break;
        }
    }

    @Override
    public NotificationsCache createNotificationCache() {
        NotificationsCache cache = super.createNotificationCache();
        // This extends the base cache entry with the game, user and opponent, so a stacked
        // notification can be rebuilt later.
        cache.setGameId(this.gameId)
                .setUserId(this.userId)
                .setUsername(this.opponentName);
        return cache;
    }

    /**
     * This opens the dashboard. CLEAR_TOP brings an existing dashboard instance forward and drops
     * the activities above it.
     */
    public PendingIntent getDefaultAction() {
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                DashboardTabsActivity.getIntent(context)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public long getGameId() {
        return gameId;
    }

    /**
     * Game notifications is related to one game so always use the same notification id (and stack notifications
     * for the same game).
     *
     * @return active game notification id
     */
    @Override
    public int getNotificationId() {
        // Every game notification type returns this same id, so a new one replaces or stacks onto
        // the current game notification.
        return NotificationData.NotificationId.GAME.getId();
    }

    @Override
    public SpannableString getNotificationStackedMessage() {
        return null;
    }

    public PendingIntent getSpecificAction() {
        PendingIntent pendingIntent;
        // The back stack is dashboard, then game, so Back from the game returns to the dashboard.
        // Before Honeycomb a single dashboard intent carries the game id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intent intent = DashboardTabsActivity.getIntent(context)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            stackBuilder.addNextIntent(intent);
            stackBuilder.addNextIntent(GameActivity.getIntent(context, gameId, false));
            pendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(),
                    PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            Intent intent = DashboardTabsActivity.getNotificationGameIntent(context, type, gameId);
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return pendingIntent;
    }

    @Override
    public SpannableString getSummary(NotificationReceiver.NotificationStatus status, Object... args) {
        SpannableString summary = null;

        // For STACKED_MULTI_INFO, args are the format arguments of the "x game notifications"
        // string. For STACKED_SAME_INFO, args[0] must be an Integer count, which picks the plural
        // form and is also formatted. An empty args array, or a non-Integer first element, throws.
        // Any other status returns null.
        if (status == NotificationReceiver.NotificationStatus.STACKED_MULTI_INFO) {
            summary = SpannableString.valueOf(context.getString(R.string.x_game_notifications, args));
        } else if (status == NotificationReceiver.NotificationStatus.STACKED_SAME_INFO) {
            Integer amount = (Integer) args[0];
            summary = SpannableString.valueOf(context.getResources()
                    .getQuantityString(R.plurals.new_messages, amount, args));
        }

        return summary;
    }

    /**
     * Adds a game to the comma separated list of games to update.
     *
     * @param context context to get the preferences
     * @param gameId  game id to update
     */
    protected void saveGameToUpdate(Context context, long gameId) {
        DrabenexGamesPreferences prefs = DrabenexGamesPreferences_.getInstance_(context);
        String gamesToUpdate = prefs.getString("games_to_update", "");
        // Example: a stored value of "12,34" with gameId 56 becomes "12,34,56". An empty stored
        // value becomes "56".
        gamesToUpdate = (gamesToUpdate.length() > 0 ? gamesToUpdate + "," + gameId
                : Long.toString(gameId));
        prefs.putString("games_to_update", gamesToUpdate);
    }

    @Override
    public boolean stackable() {
        return true;
    }
}
