/*
 * Turns game-screen actions into analytics events: each method builds one event object, fills its
 * fields from the arguments and hands it to logger.tagEvent. The logger and manager are supplied
 * at construction and must be set before any tag call. Only tagEndGame also notifies the analytics
 * manager, choosing between a rejected and a finished game by the reason string.
 */
package com.drabenex.apalabrados.ui.game.eventstag;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.analyticsevent.BuyPowerUpEvent;
import com.drabenex.apalabrados.analyticsevent.ConfirmBuyExtraEvent;
import com.drabenex.apalabrados.analyticsevent.MoveActionEvent;
import com.drabenex.apalabrados.analyticsevent.ShareEvent;
import com.drabenex.apalabrados.analyticsevent.SimpleEvent;
import com.drabenex.apalabrados.analyticsevent.SimpleFromEvent;
import com.drabenex.apalabrados.analyticsevent.TurnPlayedEvent;
import com.drabenex.apalabrados.analyticsevent.UserEndedGameEvent;
import com.drabenex.apalabrados.analyticsevent.WonCoinsEvent;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.ui.game.enums.ShareType;
import com.drabenex.apalabrados.ui.game.enums.SharingFrom;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.utils.DateUtils;

import java.util.Locale;

public class AnalyticsTagger {
	
	public ApalabradosAnalyticsManager manager;
	public AnalyticsLogger logger;

	public AnalyticsTagger(AnalyticsLogger logger, ApalabradosAnalyticsManager manager) {
		this.logger=logger;
		this.manager=manager;
		
	}

	public void tagTutorial(String type) {
		SimpleEvent event = new SimpleEvent(type);
		logger.tagEvent(event);

	}

	public void tagTutorial(String type, String from) {
		SimpleFromEvent event = new SimpleFromEvent(type);
		event.setFrom(from);
		logger.tagEvent(event);

	}

	/**
	 * Game must be non-null; a fast game records "fast", any other "normal".
	 */
	public void tagExtraClicked(String powerUpType, String from, Game game) {
		BuyPowerUpEvent event = new BuyPowerUpEvent(powerUpType);
		event.setPowerUpType(from);
		event.setGame(game.isFastGame() ? "fast" : "normal");
		logger.tagEvent(event);

	}

	public void tagConfirmExtraBuy(String powerUpType, String type, Game game) {
		ConfirmBuyExtraEvent event = new ConfirmBuyExtraEvent();
		event.setPowerUpType(powerUpType);
		event.setType(type);
		event.setGame(game.isFastGame() ? "fast" : "normal");
		logger.tagEvent(event);
	}

	/**
	 * The amount is sent as its decimal text, so 25 becomes "25".
	 */
	public void tagRewards(String from, int i) {
		WonCoinsEvent event = new WonCoinsEvent();
		event.setType(from);
		event.setAmount(Integer.toString(i));
		logger.tagEvent(event);
	}

	public void tagShuffle() {
		MoveActionEvent event = new MoveActionEvent();
		event.setAction("shuffle");
		logger.tagEvent(event);
	}

	public void tagRecall() {
		MoveActionEvent event = new MoveActionEvent();
		event.setAction("call");
		logger.tagEvent(event);
	}

	public void tagEndGame(String reason, GameDTO gameDTO, Game game) {
		// When either argument is null nothing is tagged and the manager is not notified.
		if (gameDTO != null && game != null) {
			// The event id comes from the game's own DTO type, not from the gameDTO argument:
			// exactly "FAST" selects EVENT_ID_FAST, and any other type selects EVENT_ID.
			UserEndedGameEvent event = new UserEndedGameEvent(
					game.getGameDTO()
							.getType()
							.equals("FAST") ? UserEndedGameEvent.EVENT_ID_FAST
							: UserEndedGameEvent.EVENT_ID);
			event.setReason(reason);
			event.setTurnsPlayed(gameDTO.getTurnsPlayed());
			// The game's creation date goes through DateUtils with a fixed US locale rather than
			// the device default.
			event.setTimeElapsed(DateUtils.toDate(game.getDateCreated(),
					Locale.US));
			logger.tagEvent(event);

			// Rejection goes to onGameRejected with only the language; every other reason, null
			// included, goes to onGameFinished with the full DTO.
			if (UserEndedGameEvent.REASON_REJECTED.equals(reason)){
				manager.onGameRejected(gameDTO.getLanguage());
			}else{
				manager.onGameFinished(reason, gameDTO);
			}
			
		}
	}

	public void tagTurnPlayed(String type, int tileSize, Game game) {
		TurnPlayedEvent event = new TurnPlayedEvent(
				game.isFastGame() ? "event_id_fast"
						: "turn_played");
		event.setType(type);
		// Only a positive count is recorded, so the -1 passed by the two-argument overload leaves
		// the tile amount unset.
		if (tileSize > 0) {
			event.setTileAmount(tileSize);
		}
		logger.tagEvent(event);
	}

	public void tagTurnPlayed(String type, Game game) {
		tagTurnPlayed(type, -1, game);
	}

	public void tagShare(String socialNetwork,
			ShareType shareType, SharingFrom sharingFrom) {
		String event=null;
		
		// Any shareType other than GAME, null included, is tagged as share_play.
		if (ShareType.GAME.equals(shareType)){
			event = "share_game";
		}else{
			event = "share_play";
		}
		
		ShareEvent shareEvent = new ShareEvent(event);
		shareEvent.setNetwork(socialNetwork);
		// sharingFrom must be non-null; its event string becomes the from field.
		shareEvent.setFrom(sharingFrom.getShareEvent());
		logger.tagEvent(shareEvent);
	}
}
