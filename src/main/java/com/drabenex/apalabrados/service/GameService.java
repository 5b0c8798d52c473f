/*
 * Bound service that holds a GameActivity reference set and cleared by callers, and starts a
 * LoadGameTask given this service, the game id and the opponent id. It records the notify flag of
 * the latest load in notifyEnabled.
 */
package com.drabenex.apalabrados.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabenex.apalabrados.ui.GameActivity;

public class GameService extends Service {
	public GameActivity activity;
	boolean notifyEnabled;
	/**
	 * Returned from every onBind, so all clients share this one binder.
	 */
	private final IBinder binder = new GameServiceBinder(this);


	public void clearActivity() {
		activity = null;
	}

	public void loadGame(long id, long opponentId, boolean notifyDeviceMove) {
		notifyEnabled = notifyDeviceMove;
		new LoadGameTask(this,id,opponentId).execute();
	}

	public void setActivity(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		activity = null;
	}
}
