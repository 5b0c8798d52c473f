/*
 * Performs a notification action in the background and then clears the matching notifications. The
 * int "action" extra picks the work: 0 with a non-negative "gameId" sends a reject turn for that
 * game as the current user, and any other value does nothing. Separately, a non-negative "notiId"
 * removes the stored notifications for that id.
 */
package com.drabenex.apalabrados.notification.service;

import android.app.IntentService;
import android.content.Intent;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.utils.Logger;

public class CommonNotificationActionService extends IntentService {

	/**
	 * These fields are not assigned in this class, yet onHandleIntent dereferences them, so they
	 * must be set before the first intent is handled.
	 */
	protected NotificationDataSource mNotificationDataSource;
	protected ApalabradosDataSource mDataSource;
	protected CredentialsManager mCredentialsManager;
	
	public CommonNotificationActionService() {
		super(CommonNotificationActionService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// With the default of -1, an intent without this extra falls to the default branch.
		int action = intent.getIntExtra("action", -1);
		
		switch (action) {

		case 0:
			long gameId = intent.getLongExtra("gameId", -1);

			if (gameId >= 0) {
				// Rechazar la partida directamente desde la notificación
				PlayTurnDTO playDTO = new PlayTurnDTO();
				playDTO.setType("REJECT");
				playDTO.setTurnsPlayed(1);
				// A failed reject is only logged, so the notification is still removed below.
				try {
					mDataSource.getTurnPlayedStatus(mCredentialsManager.getUserId(), gameId, playDTO);
				} catch (Exception ex) {
					Logger.e("CommonNotificationActionService", "REJECT_GAME_ACTION", ex);
				}
			}
			break;

		default:
			break;
		}

		int notificationId = intent.getIntExtra("notiId", -1);

		if (notificationId >= 0) {
			mNotificationDataSource.removeNotificationsFor(notificationId);
		}
	}
}
