/*
 * Sends the chosen tiles as a SWAP turn in the background and then updates the game screen. The
 * comma-separated replacement letters in the result become movable tiles written into the swap
 * rack in order. The game then takes the server status, passes the turn, restarts the fast-game
 * clock, closes the swap view and swaps a visible reject button for resign. Code 100 shows a
 * no-tiles toast in place of the base error display. Code 401 or a resource access failure asks
 * for the game again.
 */
package com.drabenex.apalabrados.ui.game;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.drabenex.apalabrados.analyticsevent.UserEndedGameEvent;
import com.drabenex.apalabrados.datasource.dto.GameConfigDTO;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.dto.TurnStatusDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.apalabrados.model.Tile;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.TileView;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import org.springframework.web.client.ResourceAccessException;

class GameFragmentSwapTilesTask extends AuthDialogErrorManagedAsyncTask<GameFragment, TurnStatusDTO> {

	final GameFragment gameFragment;
	final Tile[] tiles;
	
	GameFragmentSwapTilesTask(GameFragment gameFragment, String message, Tile[] tiles) {
		super(message);
		this.gameFragment = gameFragment;
		this.tiles = tiles;
	}

	@Override
	public TurnStatusDTO doInBackground() throws Exception {
		final PlayTurnDTO playTurnDTO = new PlayTurnDTO();

		playTurnDTO.setTiles(this.tiles);
		playTurnDTO.setType("SWAP");

		playTurnDTO.setTurnsPlayed(gameFragment.game.getTurnsPlayed());
		return gameFragment.mApalabradosDataSource.getTurnPlayedStatus(gameFragment.mCredentialsManager.getUserId(), gameFragment.game.getId(), playTurnDTO);
	}

	@Override
	protected void onException(GameFragment fragment, Exception e) {
		if (e instanceof ApalabradosException) {
			if (((ApalabradosException) e).getCode() == 100) {
				Toast.makeText(fragment.getActivity(), gameFragment.getString(R.string.error_no_tiles_swap), Toast.LENGTH_LONG).show();
				// Turned off so the base handler leaves the message to this toast.
				this.setShowError(false);
			} else if (((ApalabradosException) e).getCode() == 401) {
				fragment.requestGame();
			}
		} else if (e instanceof ResourceAccessException) {
			fragment.requestGame();
		}
		super.onException(fragment, e);
	}

	@Override
	protected void onPostExecute(GameFragment fragment, TurnStatusDTO result) {
		super.onPostExecute(fragment, result);

		// A null result becomes an empty string and skips the loop.
		String replacementTiles = result != null ? result.getReplacementTiles() : "";
		if (replacementTiles != null && replacementTiles.length() > 0) {
			String[] list = replacementTiles.split(",");

			// For example "A,B,C" gives three tiles written into the first three swap rack
			// children, so the rack needs at least as many TileView children as letters.
			for (int i = 0; i < list.length; i++) {
				Tile tile = new Tile(list[i]);
				tile.setMoveable(true);
				tile.setPoints(fragment.game.getPointsForLetter(tile.getLetter()));

				((TileView) fragment.swapRackView.getChildAt(i)).setTile(tile);
			}
		}

		fragment.game.updateTurn(result);
		fragment.game.setPlayersTurn(false);

		if (fragment.game.isFastGame()) {
			GameConfigDTO config = fragment.mDtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);
			fragment.game.setFastGameRemainingTime(config.getTurnTime());
		}

		// Type 6 is set here and is also the value passed to onTurnEvent below.
		fragment.game.getLastTurn().setTurnType(6);
		fragment.closeSwapView();
		// The open flag is cleared after closeSwapView runs.
		fragment.isSwapViewOpen = false;
		fragment.animateStarTurn(R.id.player_box, false);
		fragment.updateInterface();
		fragment.btnSwap.setVisibility(View.GONE);
		gameFragment.setHeaderTimer();

		if (fragment.btnReject.getVisibility() == View.VISIBLE) {
			fragment.btnReject.setVisibility(View.GONE);
			fragment.btnResign.setVisibility(View.VISIBLE);
			fragment.btnResign.enable();
		}

		// Status 1 after the swap ends the game with the game-over layer and a completed tag.
		if (fragment.game.isStatus(1)) {
			fragment.showGameOverLayer();
			fragment.tagger.tagEndGame(UserEndedGameEvent.REASON_COMPLETED, fragment.gameDTO, fragment.game);
		}

		fragment.tagger.tagTurnPlayed("swap", gameFragment.game);
		
		fragment.onTurnEvent(6);
		fragment.extrasView.deactivateStockPile();
	}

	@Override
	protected void onPreExecute(FragmentActivity activity) {
		gameFragment.flexView.fullZoomOut();
		super.onPreExecute(activity);
	}
}
