/*
 * Turns a game's state into a one- or two-line status message and shows it as this text view's
 * text. A caller passes the game to setGame, which stores it and runs init. init works out the
 * opponent name, then picks a message from the game's numeric status code, and hands in-progress
 * cases to getActiveStatus, which describes the last turn. Both methods read the same stored game,
 * so setGame must run before either of them. Each message is built from string resources, with
 * names and words filled in through String.format.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabenex.apalabrados.Media;
import com.drabenex.apalabrados.TimeUtils;
import com.drabenex.apalabrados.User;
import com.drabenex.apalabrados.datasource.dto.PlayerDTO;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.utils.ServerUtils;

import java.util.Locale;

public class GameStatusView extends TextView {
	
	private Game game;

	public GameStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Describes the last turn by its type code. Pass and swap get a short line; any other type
	 * lists the played words, and non-fast games get a second line saying how long ago the turn
	 * was played.
	 */
	private String getActiveStatus(String opponentName, boolean justFinishedMyTurn) {

		Context context = this.getContext();
		String result = "";

		switch (this.game.getLastTurn().getType()) {
			case 1: // pass
				// The wording follows whose turn it is now: when it is not the player's turn the
				// "you" string is used, otherwise the opponent's name is formatted in.
				if(!game.isPlayersTurn()) {
					result = context.getString(R.string.passed_you);
				} else {
					result = String.format(context.getString(R.string.passed_opponent), opponentName);
				}
				break;
			case 6: // swap
				if(!game.isPlayersTurn()) {
					result = context.getString(R.string.swapped_you);
				} else {
					result = String.format(context.getString(R.string.swapped_opponent), opponentName);
				}
				break;
			default:
				String playedWords;
				if (game.getLastTurn().getPlayedWords() == null) {
					playedWords = "";
				} else {
					// Words are joined with "', '" and upper-cased, so ["casa", "sol"] becomes
					// CASA', 'SOL; a null word list gives an empty string instead.
					playedWords = TextUtils.join("', '", this.game.getLastTurn().getPlayedWords()).toUpperCase(Locale.US);
				}

				// Elapsed time runs from the turn's parsed play date to the server's current time,
				// not the device clock.
				String elapsedTime = TimeUtils.toElapsedTime(getResources(), TimeUtils.parseDate(this.game.getLastTurn().getPlayDate()).getTime(), ServerUtils.getServerTimeNow(getContext()).getTime()); 
				
				if(!this.game.isPlayersTurn()) {
					result = String.format(context.getString(R.string.played_you), playedWords); 
				} else {
					result = String.format(context.getString(R.string.played_opponent), opponentName, playedWords);
				}
				
				if(!this.game.isFastGame()) {
					result = result + "\n" + String.format(context.getString(R.string.time_ago), elapsedTime);
				}
				break;
		}

		return result;
	}

	private void init(boolean justFinishedMyTurn) {

		Context context = this.getContext();
		// Starts as the "you" string and is replaced only when it is the player's turn. An
		// opponent with a non-empty social name gets its shortened form, otherwise the username is
		// used, and a null opponent leaves the name empty.
		String opponentName = context.getString(R.string.you);
		String status = "";

		this.setTypeface(Media.getDefaultTypeface());

		// get opponent name
		if(game.isPlayersTurn()) {
			
			opponentName = "";
			
			PlayerDTO player = game.getOpponent();
			if(player != null) {
				String fbname = player.getFacebookName();
				if(fbname != null && !fbname.equals("")) {
					opponentName = User.shortenSurname(fbname); 
				} else {
					opponentName = player.getUsername(getContext());
				}
				
			}
		}
		
		// Upper-cases only the first character, so "anna smith" becomes "Anna smith"; the length
		// check keeps substring from failing on an empty name.
		if(opponentName.length() > 0) {
			opponentName = opponentName.substring(0, 1).toUpperCase(Locale.US) + opponentName.substring(1);			
		}

		switch (game.getStatus()) {
		case 5: // awaiting
			status = context.getString(R.string.status_awaiting);
			break;
			
		case 0: // in progress
			status = getActiveStatus(opponentName, justFinishedMyTurn);
			break;

		case 3: // pending approval by the opponent
			status = context.getString(R.string.pending_approval_opponent);
			break;
			
		case 4: // pending approval by the player
			// Right after the player's own move, the last turn is described as for an in-progress
			// game. Otherwise a start prompt is shown, preceded by the pending-approval line
			// unless the game is fast.
			if(justFinishedMyTurn) {
				status = getActiveStatus(opponentName, justFinishedMyTurn);
			} else {
				status = (!game.isFastGame() ? context.getString(R.string.pending_approval_you)+"\n" : "") + context.getString(R.string.start_playing);
			}
			break;

		case 2: // just started
			
			String prefix = "";
			
			if(!game.isFastGame()) {
				prefix = context.getString(R.string.just_started)+"\n";
			}
			
			if(game.isPlayersTurn()) {
				status = prefix + context.getString(R.string.make_the_first_move);
			} else {
				status = prefix + context.getString(R.string.pending_move_friend);
			}
			break;

		case 1: // game over
			status = context.getString(R.string.game_over)+"\n";
			
			// Under the "game over" line, a resign turn reports expiry when the game has expired,
			// a rejected turn reports who rejected, and any other final turn reports a win or a
			// loss.
			switch(this.game.getLastTurn().getType()) {
				case 2: // resign
				{
					if(this.game.hasExpired()) {
						status = status + context.getString(R.string.the_game_has_expired);
					} else {
						status = status + (!game.isPlayersTurn() ? context.getString(R.string.resigned_you) : String.format(context.getString(R.string.resigned_opponent), opponentName));
					}
					break;
				}
				case 7: // rejected
				{
					status = status + (!game.isPlayersTurn() ? context.getString(R.string.rejected_you) : String.format(context.getString(R.string.rejected_opponent), opponentName));
					break;
				}
				default:
					status = status + (game.isPlayerWin() ? context.getString(R.string.you_won_the_game) : context.getString(R.string.you_lost_the_game));
					break;
			}
			break;

		default:
			// Status codes not listed above set null text on the view.
			status = null;
			break;
		}

		this.setText(status);
	}

	public void setGame(Game game, boolean justFinishedMyTurn) {
		this.game = game;
		init(justFinishedMyTurn);
	}

}
