/*
 * Builds the nudge notification for a game by filling the poke string with the inherited opponent
 * name, under an id offset from the base game id.
 */
package com.drabenex.apalabrados.notification.type;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;

import com.drabenex.apalabrados.pro.R;

public class NudgeNotificationType extends BaseGameNotificationType {

  public NudgeNotificationType(Context context, Bundle notificationData) {
    super(context, notificationData);
  }

  @Override
  public int getNotificationId() {
    // Adding one keeps this id distinct from the one the base computes for the same data.
    return super.getNotificationId() + 1;
  }

  @Override
  public SpannableString getNotificationMessage() {
    return SpannableString.valueOf(context.getString(R.string.notification_poke, opponentName));
  }

}
