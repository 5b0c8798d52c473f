/*
 * Builds the played notification, filling its string with the inherited opponent name and the
 * points read from the "data.LTP" entry.
 */
package com.drabenex.apalabrados.notification.type;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;

import com.drabenex.apalabrados.pro.R;

public class UserPlayedNotificationType extends BaseGameNotificationType {

  private String playedPoints;

  public UserPlayedNotificationType(Context context, Bundle data) {
    super(context, data);
    // Bundle.getString gives null if the key is missing, and that null then reaches the formatted
    // message.
    playedPoints = data.getString("data.LTP");
  }

  @Override
  public SpannableString getNotificationMessage() {
    return SpannableString.valueOf(context.getString(R.string.notification_user_played,
        opponentName, playedPoints));
  }

}
