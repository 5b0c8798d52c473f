/*
 * Turns incoming data.* extras into status bar notifications. Each start first offers the extras
 * to every listener in the package-visible listeners list. Only if no listener handles them and
 * the notifications preference is on (default true) does it read the payload. It then picks text
 * and an id by data.TYPE, builds a tap intent, and posts the notification with optional sound and
 * vibration before stopping itself.
 */
package com.drabenex.apalabrados.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.drabenex.apalabrados.NotificationListener;
import com.drabenex.apalabrados.NotificationSetup;
import com.drabenex.apalabrados.NotificationTarget;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.CommonPreferences;
import com.drabenex.gamescommon.CommonPreferencesFactory;
import com.drabenex.gamescommon.PreferenceKey;
import com.drabenex.tools.common.Logger;
import com.drabenex.tools.config.DebugSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class NotificationsService extends Service {
	List<NotificationListener> listeners = new ArrayList<NotificationListener>();
	private IBinder binder = new NotificationsServiceBinder(this);

	/**
	 * Long.parseLong throws NumberFormatException for a missing (null) value as well as for
	 * non-numeric text, so both cases yield -1.
	 */
	private long getLongValue(final Bundle extras, final String key) {
		long result = -1;
		try {
			result = Long.parseLong(extras.getString(key));
		}
		catch (final NumberFormatException nfe) {
		};
		return result;
	}

    /**
     * URL-decodes as UTF-8 ("Ana%20P" or "Ana+P" becomes "Ana P"). Null input or a failed decode
     * yields the empty string, never null.
     */
    private String decodeUrl(String encode) {
        String decode = "";
        if (encode != null) {
            try {
                decode = URLDecoder.decode(encode, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                if (DebugSettings.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
        }
        return decode;
    }

    /**
     * Uses non-short-circuit |=, so every listener sees the extras even after one returns true. An
     * empty list yields false.
     */
    private boolean notifyListeners(Bundle intentExtras) {
        boolean result = false;
        if (!listeners.isEmpty()) {
            for (NotificationListener listener : listeners) {
                result |= listener.handleNotification(intentExtras);
            }
        }
        return result;
    }

    /**
     * Null when the key is absent, which decodeUrl then turns into "".
     */
    private String getStringIfPresent(Bundle extras, String key) {
        return extras.containsKey(key) ? extras.getString(key) : null;
    }

    @Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Logger.debug("NotificationsService", "onStartCommand()");
        NotificationSetup.initialize(getApplicationContext());
		final CommonPreferences settings = CommonPreferencesFactory.getInstance(getApplicationContext());

		final Bundle extras;
		// A null intent leaves extras null, so nothing is posted and stopSelf is not called.
		if (intent == null) {
			Logger.debug("NotificationsService", "received a null intent");
			extras = null;
		}
		else {
			extras = intent.getExtras();
		}
		if (extras != null) {
            Logger.debug("NotificationsService", extras.keySet().toString());
			// A true result means some listener handled the notification, so no system
			// notification is built.
			if (!notifyListeners(extras)) {
				if (settings.getBoolean(PreferenceKey.NOTIFICATIONS, true)) {
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					long when = System.currentTimeMillis();

					String notificationType = extras.getString("data.TYPE");
					long tournamentId = getLongValue(extras, "data.TID");
                    String tournamentName = decodeUrl(getStringIfPresent(extras, "data.T"));
					long gameId = getLongValue(extras, "data.GID");
                    String opponent = decodeUrl(getStringIfPresent(extras, "data.OPP"));
                    String recipientName = decodeUrl(getStringIfPresent(extras, "data.NME"));
                    String adminName = getStringIfPresent(extras, "data.ANME");
                    String link = getStringIfPresent(extras, "data.LNK");
					long recipientId = getLongValue(extras, "data.NID");
                    String name = decodeUrl(getStringIfPresent(extras, "data.UNM"));
					String notificationText = "";
					// -1 means "post nothing". It stays -1 for any type not matched below.
					int idNotification = -1;
					String title = getString(R.string.app_name);
					Intent notificationIntent = null;

					if (notificationType.equals("USER_PLAYED")) {
						// The data.LTP value is passed through without URL decoding.
						notificationText = String.format(getString(R.string.notification_user_played), opponent, extras.getString("data.LTP"));
						// Ids are the game id plus a per-type offset, so different kinds for one
						// game get separate slots and repeats of a kind replace each other. For
						// game 1234, USER_PLAYED gives 1234 and NEW_MESSAGE 1254. USER_PLAYED,
						// USER_PASS and USER_SWAP share offset 0, and a missing game id (-1) here
						// gives -1, so nothing is shown. The cast keeps only the low 32 bits of
						// the id.
						idNotification = (int) gameId + 0;
					}
					else if (notificationType.equals("NEW_GAME")) {
						notificationText = String.format(getString(R.string.notification_new_game), opponent);
						idNotification = (int) gameId + 10;
					}
					else if(notificationType.equals("NEW_MESSAGE")){
						String decodedMessage = "";
						try {
							decodedMessage = URLDecoder.decode(extras.getString("data.M"), "UTF-8");
						}
						catch(UnsupportedEncodingException e){
						    if (DebugSettings.isDebugEnabled()) {
						        e.printStackTrace();
						    }
                        }
						notificationText = String.format(getString(R.string.notification_new_message), opponent, decodedMessage);
						idNotification = (int) gameId + 20;
					}
					else if (notificationType.equals("GAME_EXPIRED")) {
						notificationText = String.format(getString(R.string.notification_game_expired), opponent);
						idNotification = (int) gameId + 60;
					}
					else if (notificationType.equals("NEARLY_EXPIRED")) {
						notificationText = String.format(getString(R.string.notification_game_to_expire), opponent);
						idNotification = (int) gameId + 90;
					}
					else if (notificationType.equals("USER_PASS")) {
						notificationText = String.format(getString(R.string.notification_user_pass), opponent);
						idNotification = (int) gameId + 0;
					}
					else if (notificationType.equals("USER_REJECT")) {
						notificationText = String.format(getString(R.string.notification_user_reject), opponent);
						idNotification = (int) gameId + 30;
					}
					else if (notificationType.equals("USER_RESIGN")) {
						notificationText = String.format(getString(R.string.notification_user_resign), opponent);
						idNotification = (int) gameId + 30;
					}
					else if (notificationType.equals("USER_SWAP")) {
						notificationText = String.format(getString(R.string.notification_user_swap), opponent);
						idNotification = (int) gameId + 0;
					}
					else if (notificationType.equals("YOU_WIN")) {
						notificationText = String.format(getString(R.string.you_beat), opponent);
						idNotification = (int) gameId + 40;
					}
					else if (notificationType.equals("YOU_LOST")) {
						notificationText = String.format(getString(R.string.you_were_beaten_by), opponent);
						idNotification = (int) gameId + 50;
					}
					else if (notificationType.equals("TRMT_NEW")) {
						notificationText = String.format(getString(R.string.notification_tournament_begins), tournamentName);
						// Tournament types use the tournament id with offsets 70 to 73, one per
						// event kind.
						idNotification = (int) tournamentId + 70;
					}
					else if (notificationType.equals("TRMT_ELIM")) {
						notificationText = String.format(getString(R.string.notification_tournament_ends), tournamentName);
						idNotification = (int) tournamentId + 71;
					}
					else if (notificationType.equals("TRMT_PASS")) {
						notificationText = String.format(getString(R.string.notification_tournament_next_round), tournamentName);
						idNotification = (int) tournamentId + 72;
					}
					else if (notificationType.equals("TRMT_WON")) {
						notificationText = String.format(getString(R.string.notification_tournament_winner), tournamentName);
						idNotification = (int) tournamentId + 73;
					}
					else if (notificationType.equals("USER_INVITE")) {
						notificationText = String.format(getString(R.string.notification_user_invitation), recipientName, adminName);
						// Fixed id, so a newer invitation replaces any earlier one still shown.
						idNotification = 80;
					}
					else if (notificationType.equals("NEW_APP") && name != null) {
						notificationText = String.format(getString(R.string.notification_user_joined), name);
						// Offset 81 applied to the data.NID id.
						idNotification = (int) recipientId + 81;
					}
					else if (notificationType.equals("NUDGE")) {
						notificationText = String.format(getString(R.string.notification_poke), opponent);
						idNotification = (int) gameId + 100;
					}

					if (notificationType.equals("USER_INVITE")) {
						try {
							// Opens the invitation link in whatever handles it. Uri.parse throws
							// NullPointerException when data.LNK is absent, and the catch then
							// resets the id to -1 so nothing is posted.
							notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
						}
						catch (Exception e) {
							Logger.error("Apalabrados", "El link de la invitacion es nulo");
							notificationText = "";
							idNotification = -1;
							notificationIntent = null;
						}
					}
					else {
						// Every other type opens the activity given by NotificationTarget, with
						// the type and whichever ids were present.
						notificationIntent = new Intent(this, NotificationTarget.getActivityClass());
						notificationIntent.putExtra("type", notificationType);
						if (gameId != -1) {
							notificationIntent.putExtra("gameId", gameId);
						}
						if (tournamentId != -1) {
							// The tournament extras use the keys exactly as spelled here, and the
							// receiving activity must read the same keys.
							notificationIntent.putExtra("tournametId", tournamentId);
							notificationIntent.putExtra("tournametName", tournamentName);
						}
					}

					if (idNotification != -1) {
						// The request code equals the notification id, and FLAG_UPDATE_CURRENT
						// makes a repeat with the same id refresh the extras of the existing
						// PendingIntent.
						PendingIntent contentIntent = PendingIntent.getActivity(this, idNotification, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

						Notification notification = new Notification(R.drawable.status_icon, notificationText, when);
						notification.setLatestEventInfo(this, title, notificationText, contentIntent);
						// Auto-cancel removes the notification when tapped. The LED blinks the
						// given ARGB colour, 300 ms on and 1000 ms off.
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notification.flags |= Notification.FLAG_SHOW_LIGHTS;
						notification.ledARGB = 0xff00ffff;
						notification.ledOnMS = 300;
						notification.ledOffMS = 1000;

						// Sound and vibration each default to on when the preference was never
						// set.
						if (settings.getBoolean(PreferenceKey.NOTIFICATIONS_SOUND, true)) {
							notification.defaults |= Notification.DEFAULT_SOUND;
							Logger.debug("NotificationsService", "Broadcast notification with DEFAULT_SOUND");
						}

						if (settings.getBoolean(PreferenceKey.NOTIFICATIONS_VIBRATE, true)) {
							notification.defaults |= Notification.DEFAULT_VIBRATE;
							Logger.debug("NotificationsService", "Broadcast notification with DEFAULT_VIBRATE");
						}

						mNotificationManager.notify(idNotification, notification);
					}
					// Stops only after the preference branch ran. Handled or disabled
					// notifications leave the service running.
					stopSelf();
				}
			}
		}
		// Returns the base class's start mode unchanged.
		return super.onStartCommand(intent, flags, startId);
	}
}
