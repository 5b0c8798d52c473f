/*
 * Supplies the game's two hooks to the shared notification receiver: the factory turns incoming
 * push extras into a notification type, and the status bar shows this app's icon.
 */
package com.drabenex.apalabrados.notification;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.notification.NotificationReceiver;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

public class ApalabradosNotificationReceiver extends NotificationReceiver {
	
	@Override
	protected BaseNotificationType getNotificationType(Context context, Bundle extras) {
		// The factory returns null when "data.TYPE" is missing or unrecognised.
		return NotificationTypeFactory.create(context, extras);
	}

	@Override
	protected int getStatusIcon() {
		return R.drawable.status_icon;
	}
}
