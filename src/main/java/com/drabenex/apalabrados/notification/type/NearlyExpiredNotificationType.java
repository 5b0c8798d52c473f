/*
 * Game notification whose text fills notification_game_to_expire with the opponent name. It
 * extends the game base directly, so it gets the base tap target and no extra buttons.
 */
package com.drabenex.apalabrados.notification.type;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;

import com.drabenex.apalabrados.pro.R;

public class NearlyExpiredNotificationType extends BaseGameNotificationType {

    public NearlyExpiredNotificationType(Context context, Bundle notificationInfo) {
        super(context, notificationInfo);
    }

    @Override
    public SpannableString getNotificationMessage() {
        return SpannableString.valueOf(context.getString(R.string.notification_game_to_expire,
                opponentName));
    }
}
