/*
 * Submits the given tiles as a PLACE_TILE turn in the background and hands the server's turn
 * status to the fragment's finishTurn. With testLanguage on, the request goes through the data
 * source overload that takes an extra true argument. On failure the base error display is turned
 * off and the error code picks a toast. Code 401 or a resource access failure also asks for the
 * game again.
 */
package com.drabenex.apalabrados.ui.game;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.dto.TurnStatusDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.apalabrados.model.Tile;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import org.springframework.web.client.ResourceAccessException;

class GameFragmentPlaceTilesTask extends AuthDialogErrorManagedAsyncTask<GameFragment, TurnStatusDTO> {

	final GameFragment gameFragment;
	final Tile[] tiles;
	
	GameFragmentPlaceTilesTask(GameFragment gameFragment, String message, Tile[] tiles) {
		super(message);
		this.gameFragment = gameFragment;
		this.tiles = tiles;
	}

	@Override
	public TurnStatusDTO doInBackground() throws Exception {
		final PlayTurnDTO playTurnDTO = new PlayTurnDTO();

		playTurnDTO.setTiles(this.tiles);
		playTurnDTO.setType("PLACE_TILE");

		playTurnDTO.setTurnsPlayed(gameFragment.game.getTurnsPlayed());

		TurnStatusDTO turnStatus = null;
		
		// testLanguage is read on the background thread when the request is sent.
		if (gameFragment.testLanguage){
			turnStatus = gameFragment.mApalabradosDataSource.getTurnPlayedStatus(gameFragment.mCredentialsManager.getUserId(), gameFragment.game.getId(), playTurnDTO, true);
		} else {
			turnStatus = gameFragment.mApalabradosDataSource.getTurnPlayedStatus(gameFragment.mCredentialsManager.getUserId(), gameFragment.game.getId(), playTurnDTO);
		}
		
		return turnStatus;
	}

	@Override
	protected void onException(GameFragment fragment, Exception e) {
		// Turned off before the base handler runs, so the toasts below carry the message.
		setShowError(false);
		if (e instanceof ApalabradosException && ((ApalabradosException) e).getCode() == 401) {
			fragment.requestGame();
		}
		if (e instanceof ApalabradosException) {
			switch (((ApalabradosException) e).getCode()) {
			case -1:
				gameFragment.showToast(R.string.error_connection);
				break;

			// Code 401 has already asked for the game above. Here it refreshes the interface and
			// falls through to the invalid-word toast, which every other code except -1 shows on
			// its own.
			case 401:
				fragment.updateInterface();
				// falls through
			default:
				gameFragment.showToast(R.string.error_invalid_word);
				break;
			}
		} else if (e instanceof ResourceAccessException) {
			fragment.requestGame();
		}

		super.onException(fragment, e);
	}

	@Override
	protected void onPostExecute(GameFragment fragment, TurnStatusDTO result) {
		super.onPostExecute(fragment, result);
		gameFragment.finishTurn(result);
	}

	@Override
	protected void onPreExecute(FragmentActivity activity) {
		gameFragment.flexView.fullZoomOut();
		super.onPreExecute(activity);
	}
}
