/*
 * Chat screen for one game that also claims incoming notifications for that game while it is in
 * the foreground. On resume it binds NotificationsService through a
 * NotificationsServiceConnection, and on pause it removes itself from gameListener (if set) and
 * unbinds. Claimed notifications of other types are passed back as the activity result. New chat
 * messages reload the message list and tell the current ActiveGameTracker game. The event bus is
 * registered between onStart and onStop.
 */
package com.drabenex.apalabrados.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.Toast;

import com.drabenex.apalabrados.ActiveGameTracker;
import com.drabenex.apalabrados.NotificationListener;
import com.drabenex.apalabrados.NotificationListenerRegistry;
import com.drabenex.apalabrados.events.ReloadGameEvent;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.service.NotificationsService;
import com.drabenex.gamescommon.chat.ui.BaseChatActivity;
import com.drabenex.tools.common.EventBus;
import com.drabenex.tools.common.analytics.AnalyticsTracker;

public class ChatActivity extends BaseChatActivity implements NotificationListener {
	public static String gameStatusExtra = "gameStatus";
	public static int noStatus = 0;

	NotificationListenerRegistry gameListener;

	protected ServiceConnection connection = new NotificationsServiceConnection(this);
	private int status;

	AnalyticsTracker analytics;

    EventBus eventBus;

	/**
	 * Targets ChatActivity_, the subclass that injects eventBus and analytics, and sets every
	 * extra that onCreate and reloadGame read back.
	 */
	public static Intent newIntent(final Context context, final long gameId, final String myAvatar, final int status, final String gameLang) {
		final Intent intent = new Intent(context, ChatActivity_.class);
		intent.putExtra(EXTRA_GAME_ID, gameId);
		intent.putExtra(EXTRA_MY_AVATAR, myAvatar);
		intent.putExtra(gameStatusExtra, status);
		intent.putExtra("gameLang", gameLang);
		return intent;
	}

	@Override
	public AnalyticsTracker getAnalyticsTracker() {
		return analytics;
	}

	@Override
	public boolean handleNotification(Bundle intentExtras) {
		boolean result = false;
		// Only notifications whose data.GID matches this chat's game are claimed. A non-numeric id
		// makes parseLong throw.
		if (intentExtras.containsKey("data.GID") && Long.parseLong(intentExtras.getString("data.GID")) == getGameId()) {
			if (!intentExtras.containsKey("data.TYPE") || !intentExtras.getString("data.TYPE").equals("NEW_MESSAGE")) {
				final Intent data = new Intent();
				data.putExtras(intentExtras);
				// Non-chat events for this game are stored as the result, with all original
				// extras, for the caller to act on when the chat closes.
				setResult(RESULT_OK, data);
			}
			else {
				reloadMessages();
				if (ActiveGameTracker.getCurrent() != null)
					ActiveGameTracker.getCurrent().onNewChatMessage();
			}
			// Returning true makes NotificationsService skip the system notification for this
			// event.
			result = true;
		}
		return result;
	}

	@Override
	public void reloadGame() {
		if (ActiveGameTracker.getCurrent() != null)
			ActiveGameTracker.getCurrent().onReloadGame();

		ReloadGameEvent event = new ReloadGameEvent();
		// Requires the gameLang extra that newIntent sets, and a launching intent that has extras
		// at all.
		event.setLanguage(getIntent().getExtras().getString("gameLang"));
		eventBus.post(event);
	}

	@Override
	public void onGameDeletedCheck() {
		super.onGameDeletedCheck();
		// A toast is shown only when the status extra was 1.
		if (status == 1) {
			Toast.makeText(this, R.string.chat_game_deleted, Toast.LENGTH_LONG).show();
		}
	}

	protected void bindNotifications() {
		bindService(new Intent(this, NotificationsService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so status is set during the base class's creation. Missing
		// extras would throw here.
		status = getIntent().getExtras().getInt(gameStatusExtra);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		if (gameListener != null) {
			gameListener.removeListener(this);
		}
		// Paired with bindNotifications in onResume, so each pause unbinds exactly the binding
		// made by the preceding resume.
		unbindService(connection);
		super.onPause();
	}

	@Override
	protected void onResume() {
		bindNotifications();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		eventBus.register(this);
	}

	@Override
	protected void onStop() {
		eventBus.unregister(this);
		super.onStop();
	}
}
