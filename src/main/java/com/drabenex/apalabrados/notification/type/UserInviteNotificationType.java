/*
 * Turns a user-invite payload into a stackable notification. The constructor decodes the inviter's
 * name, app name and link. The tap target depends on stacking: a single notification opens the
 * invite link, and a stacked one opens the dashboard. The cached record also stores the inviter's
 * username.
 */
package com.drabenex.apalabrados.notification.type;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;

import com.drabenex.apalabrados.notification.NotificationData.NotificationId;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.gamescommon.notification.NotificationReceiver.NotificationStatus;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;
import com.drabenex.utils.Logger;

public class UserInviteNotificationType extends BaseNotificationType {

  /**
   * Decoded from "data.NME"; it is used in the message text and in the cache record.
   */
  private String invitationUsername;
  private String invitationAppName;
  /**
   * Decoded from "data.LNK" and parsed into the view intent when the notification is not stacked.
   */
  private String invitationAppLink;

  public UserInviteNotificationType(Context context, Bundle notificationData) {
    super(context, notificationData);

    invitationUsername = decode(getString(notificationInfo, "data.NME"));
    invitationAppName = decode(getString(notificationInfo, "data.ANME"));
    invitationAppLink = decode(getString(notificationInfo, "data.LNK"));
  }

  @Override
  public boolean stackable() {
    return true;
  }

  @Override
  public NotificationsCache createNotificationCache() {
    NotificationsCache notificationsCache = super.createNotificationCache();
    // The base cache record is extended with the inviter so later code can tell who sent the
    // invite.
    notificationsCache.setUsername(invitationUsername);

    return notificationsCache;
  }

  @Override
  public void addActions(NotificationCompat.Builder builder,
      NotificationStatus notificationStatus) {
    // An exception here, such as Uri.parse failing on a null link, is logged, and no content
    // intent is set.
    try {
      // Only a lone invite opens its link; a stack holds several invites, so it falls back to the
      // dashboard.
      if (notificationStatus == NotificationStatus.NOT_STACKED) {
        Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(invitationAppLink));
        PendingIntent pendingIntent =
            PendingIntent.getActivity(context, (int) System.currentTimeMillis(), deeplinkIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(pendingIntent);
      } else {
        builder.setContentIntent(getDashboardAction());
      }
    } catch (Exception e) {
      Logger.e("Apalabrados", "El link de la invitacion es nulo");
    }
  }

  @Override
  public SpannableString getSummary(NotificationStatus notificationStatus, Object... data) {
    return null;
  }

  /**
   * Opens the dashboard and clears activities above it. The request code comes from the current
   * time, and FLAG_CANCEL_CURRENT replaces any matching pending intent.
   */
  public PendingIntent getDashboardAction() {
    Intent intent = DashboardTabsActivity.getIntent(context);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    PendingIntent dashboardAction =
        PendingIntent.getActivity(context,
            (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    return dashboardAction;
  }

  @Override
  public int getNotificationId() {
    return NotificationId.USER.getId();
  }

  @Override
  public SpannableString getNotificationMessage() {
    // The string resource takes two arguments in order: the inviter name, then the app name.
    return SpannableString.valueOf(context.getString(R.string.notification_user_invitation,
        invitationUsername, invitationAppName));
  }

  @Override
  public SpannableString getNotificationStackedMessage() {
    return null;
  }

  public String getInvitationUsername() {
    return this.invitationUsername;
  }

  public String getInvitationAppLink() {
    return this.invitationAppLink;
  }

  public String getInvitationAppName() {
    return this.invitationAppName;
  }
}
