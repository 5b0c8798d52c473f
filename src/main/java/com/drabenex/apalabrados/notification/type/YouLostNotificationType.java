/*
 * Builds the game-lost notification text on the game-ended base by filling the beaten-by string
 * with the opponent name.
 */
package com.drabenex.apalabrados.notification.type;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;

import com.drabenex.apalabrados.pro.R;

public class YouLostNotificationType extends BaseGameEndedNotificationType {

  public YouLostNotificationType(Context context, Bundle notificationData) {
    super(context, notificationData);
  }

  @Override
  public SpannableString getNotificationMessage() {
    return SpannableString.valueOf(context.getString(R.string.you_were_beaten_by, opponentName));
  }
}
