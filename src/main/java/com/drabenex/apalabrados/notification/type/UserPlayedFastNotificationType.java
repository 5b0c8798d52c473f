/*
 * Builds the fast-game played notification, filling its string with the opponent name, the points
 * of the last play and the remaining time from the payload.
 */
package com.drabenex.apalabrados.notification.type;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;

import com.drabenex.apalabrados.pro.R;

public class UserPlayedFastNotificationType extends BaseGameNotificationType {

  private String playedPoints;
  String remainingTime;

  public UserPlayedFastNotificationType(Context context, Bundle data) {
    super(context, data);
    // Bundle.getString returns null when "data.LTP" is absent, and that null is then formatted
    // into the message.
    playedPoints = data.getString("data.LTP");
    // Read through the inherited helper, unlike the points above.
    remainingTime = getString(data, "data.RTM");
  }

  @Override
  public SpannableString getNotificationMessage() {
    String message =
        context.getString(R.string.notification_user_played_fast, opponentName, playedPoints,
            remainingTime);

    return SpannableString.valueOf(message);
  }

}
