/*
 * Builds the fast-game pass notification, filling its string with the inherited opponent name and
 * the remaining time sent in the payload.
 */
package com.drabenex.apalabrados.notification.type;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;

import com.drabenex.apalabrados.pro.R;

public class UserPassFastNotificationType extends BaseGameNotificationType {

  String remainingTime;

  public UserPassFastNotificationType(Context context, Bundle notificationData) {
    super(context, notificationData);
    // Read as sent from "data.RTM" through the inherited helper; it is not decoded.
    remainingTime = getString(notificationData, "data.RTM");
  }

  @Override
  public SpannableString getNotificationMessage() {
    return SpannableString.valueOf(context.getString(R.string.notification_user_pass_fast,
        opponentName, remainingTime));
  }
}
