/*
 * Maps a push message's type name to the object that will represent its notification. create reads
 * the "data.TYPE" extra and compares it against a fixed list of names, with one branch per name.
 * Each branch passes the same context and extras straight to a type-specific constructor, so any
 * further reading of the payload happens in those classes. The four tournament names share one
 * class and differ only in the string resource they pass, and a missing or unknown name yields
 * null.
 */
package com.drabenex.apalabrados.notification;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.apalabrados.notification.type.GameExpiredNotificationType;
import com.drabenex.apalabrados.notification.type.NearlyExpiredNotificationType;
import com.drabenex.apalabrados.notification.type.NewAppNotificationType;
import com.drabenex.apalabrados.notification.type.NewFastGameNotificationType;
import com.drabenex.apalabrados.notification.type.NewGameExpiredNotificationType;
import com.drabenex.apalabrados.notification.type.NewGameNotificationType;
import com.drabenex.apalabrados.notification.type.NewMessageNotificationType;
import com.drabenex.apalabrados.notification.type.NudgeNotificationType;
import com.drabenex.apalabrados.notification.type.TournamentNotificationType;
import com.drabenex.apalabrados.notification.type.TurnExpiredNotificationType;
import com.drabenex.apalabrados.notification.type.UserInviteNotificationType;
import com.drabenex.apalabrados.notification.type.UserPassFastNotificationType;
import com.drabenex.apalabrados.notification.type.UserPassNotificationType;
import com.drabenex.apalabrados.notification.type.UserPlayedFastNotificationType;
import com.drabenex.apalabrados.notification.type.UserPlayedNotificationType;
import com.drabenex.apalabrados.notification.type.UserRejectNotificationType;
import com.drabenex.apalabrados.notification.type.UserResignNotificationType;
import com.drabenex.apalabrados.notification.type.UserSwapFastNotificationType;
import com.drabenex.apalabrados.notification.type.UserSwapNotificationType;
import com.drabenex.apalabrados.notification.type.YouLostNotificationType;
import com.drabenex.apalabrados.notification.type.YouWinNotificationType;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

public class NotificationTypeFactory {

	/**
	 * Static and stateless: every call builds a new object, so two messages with the same name
	 * give two distinct instances. A null extras throws NullPointerException, because getString is
	 * called on it directly.
	 */
	public static BaseNotificationType create(Context context, Bundle extras) {
		// Stays null unless one of the branches below matches.
		BaseNotificationType notificationType = null;

		// Bundle.getString returns null when the key is absent or its value is not a String.
		String type = extras.getString("data.TYPE");

		// Guards the equals calls below; with no type, control falls through to return null.
		if (type != null) {
			// Matching is exact and case sensitive: for example, "new_message" matches no branch
			// and the method returns null.
			if (type.equals("NEW_MESSAGE")) {
				notificationType = new NewMessageNotificationType(context,
						extras);
			} else if (type.equals("USER_PLAYED")) {
				notificationType = new UserPlayedNotificationType(context,
						extras);
			} else if (type.equals("NEW_GAME")) {
				notificationType = new NewGameNotificationType(context, extras);
			} else if (type.equals("GAME_EXPIRED")) {
				notificationType = new GameExpiredNotificationType(context,
						extras);
			} else if (type.equals("NEARLY_EXPIRED")) {
				notificationType = new NearlyExpiredNotificationType(context,
						extras);
			} else if (type.equals("USER_PASS")) {
				notificationType = new UserPassNotificationType(context, extras);
			} else if (type.equals("USER_REJECT")) {
				notificationType = new UserRejectNotificationType(context,
						extras);
			} else if (type.equals("USER_RESIGN")) {
				notificationType = new UserResignNotificationType(context,
						extras);
			} else if (type.equals("USER_SWAP")) {
				notificationType = new UserSwapNotificationType(context, extras);
			} else if (type.equals("YOU_WIN")) {
				notificationType = new YouWinNotificationType(context, extras);
			} else if (type.equals("YOU_LOST")) {
				notificationType = new YouLostNotificationType(context, extras);
			}  else if (type.equals("TRMT_NEW")) {
				// TRMT_NEW, TRMT_ELIM, TRMT_PASS and TRMT_WON all build
				// TournamentNotificationType; only the third argument differs, and it selects the
				// message text, here the one for a tournament beginning.
				notificationType = new TournamentNotificationType(context, extras, R.string.notification_tournament_begins);
			} else if (type.equals("TRMT_ELIM")) {
				notificationType = new TournamentNotificationType(context, extras, R.string.notification_tournament_ends);
			} else if (type.equals("TRMT_PASS")) {
				notificationType = new TournamentNotificationType(context, extras, R.string.notification_tournament_next_round);
			} else if (type.equals("TRMT_WON")) {
				notificationType = new TournamentNotificationType(context, extras, R.string.notification_tournament_winner);
			} else if (type.equals("USER_INVITE")) {
				notificationType = new UserInviteNotificationType(context, extras);
			} else if (type.equals("NEW_APP")) {
				notificationType = new NewAppNotificationType(context, extras);
			} else if (type.equals("NUDGE")) {
				notificationType = new NudgeNotificationType(context, extras);
			} else if (type.equals("NEW_FAST_GAME")) {
				// Each _FAST name has its own class, separate from its plain counterpart;
				// USER_PLAYED_FAST, for example, never reaches UserPlayedNotificationType.
				notificationType = new NewFastGameNotificationType(context, extras);
			} else if (type.equals("USER_PLAYED_FAST")) {
				notificationType = new UserPlayedFastNotificationType(context, extras);
			} else if (type.equals("NEW_GAME_EXPIRED")) {
				notificationType = new NewGameExpiredNotificationType(context, extras);
			} else if (type.equals("TURN_EXPIRED")) {
				notificationType = new TurnExpiredNotificationType(context, extras);
			} else if (type.equals("USER_PASS_FAST")) {
				notificationType = new UserPassFastNotificationType(context, extras);
			} else if (type.equals("USER_SWAP_FAST")) {
				notificationType = new UserSwapFastNotificationType(context, extras);
			}
		}

		// Null here means no branch matched, which includes the case where the type was missing.
		return notificationType;
	}
}
