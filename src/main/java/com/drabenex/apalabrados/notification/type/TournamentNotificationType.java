/*
 * Builds a tournament notification whose text comes from a caller-chosen string resource filled
 * with a tournament name decoded from the payload. Tapping it opens the dashboard. It is
 * stackable, but it supplies no summary or stacked text.
 */
package com.drabenex.apalabrados.notification.type;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.drabenex.apalabrados.notification.NotificationData.NotificationId;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.gamescommon.notification.NotificationReceiver.NotificationStatus;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

public class TournamentNotificationType extends BaseNotificationType {

  private String tournamentName;
  /**
   * String resource id set by the creator of this type, so one class serves several tournament
   * messages; it must accept one string argument.
   */
  private int messageResId;

  public TournamentNotificationType(Context context, Bundle notificationData, int messageResId) {
    super(context, notificationData);

    this.messageResId = messageResId;

    // Read from the "data.T" entry and decoded before it is placed into the message.
    tournamentName = decode(getString(notificationInfo, "data.T"));
  }

  @Override
  public boolean stackable() {
    return true;
  }

  @Override
  public void addActions(NotificationCompat.Builder builder,
      NotificationStatus notificationStatus) {

    Intent intent = DashboardTabsActivity.getIntent(context);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The request code is the current time cast to int, and FLAG_CANCEL_CURRENT replaces any
    // pending intent that matches, so each build gets a fresh intent.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
            PendingIntent.FLAG_CANCEL_CURRENT);
    builder.setContentIntent(pendingIntent);

  }

  @Override
  public SpannableString getSummary(NotificationStatus notificationStatus, Object... data) {
    // No summary is given for tournament notifications.
    return null;
  }

  @Override
  public int getNotificationId() {
    // Every tournament notification returns the same fixed id, whatever its payload.
    return NotificationId.TOURNAMENT.getId();
  }

  @Override
  public SpannableString getNotificationMessage() {
    return SpannableString.valueOf(context.getString(messageResId, tournamentName));
  }

  @Override
  public SpannableString getNotificationStackedMessage() {
    return null;
  }
}
