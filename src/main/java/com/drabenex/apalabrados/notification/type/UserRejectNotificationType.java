/*
 * Builds the rejection notification text by filling its string resource with the opponent name
 * inherited from the game notification base.
 */
package com.drabenex.apalabrados.notification.type;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;

import com.drabenex.apalabrados.pro.R;

public class UserRejectNotificationType extends BaseGameNotificationType {

  public UserRejectNotificationType(Context context, Bundle notificationData) {
    super(context, notificationData);
  }

  @Override
  public SpannableString getNotificationMessage() {
    return SpannableString.valueOf(context.getString(R.string.notification_user_reject,
        opponentName));
  }

}
