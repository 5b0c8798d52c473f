/*
 * Sends a REJECT turn for the fragment's game in the background. On success it marks the game over
 * locally with status 1 and last turn type 7, and takes the turn from the player. The screen then
 * refreshes, the game-over layer and header timer update, and a rejected end is tagged. Code 401
 * or a resource access failure asks for the game again before the base error handling.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.analyticsevent.UserEndedGameEvent;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import org.springframework.web.client.ResourceAccessException;

class GameFragmentRejectGameTask extends AuthDialogErrorManagedAsyncTask<GameFragment, Void> {

	final GameFragment gameFragment;

	GameFragmentRejectGameTask(GameFragment gameFragment, String message) {
		super(message);
		this.gameFragment = gameFragment;
	}

	@Override
	public Object doInBackground() throws Exception {
		PlayTurnDTO playTurnDTO = new PlayTurnDTO();
		playTurnDTO.setType("REJECT");
		playTurnDTO.setTurnsPlayed(gameFragment.game.getTurnsPlayed());
		// The returned status is not used; onPostExecute sets the local state itself.
		gameFragment.mApalabradosDataSource.getTurnPlayedStatus(gameFragment.mCredentialsManager.getUserId(), gameFragment.game.getId(), playTurnDTO);

		return null;
	}

	@Override
	protected void onException(GameFragment fragment, Exception e) {
		if (e instanceof ApalabradosException) {
			if (((ApalabradosException) e).getCode() == 401) {
				fragment.requestGame();
			}
		} else if (e instanceof ResourceAccessException) {
			fragment.requestGame();
		}

		super.onException(fragment, e);
	}

	@Override
	protected void onPostExecute(GameFragment fragment, Void result) {
		super.onPostExecute(fragment, result);
		gameFragment.game.setStatus(1);
		gameFragment.game.getLastTurn().setTurnType(7);
		gameFragment.game.setPlayersTurn(false);
		gameFragment.updateInterface();
		gameFragment.showGameOverLayer();
		gameFragment.setHeaderTimer();
		gameFragment.tagger.tagEndGame(UserEndedGameEvent.REASON_REJECTED, fragment.gameDTO, fragment.game);
	}
}
