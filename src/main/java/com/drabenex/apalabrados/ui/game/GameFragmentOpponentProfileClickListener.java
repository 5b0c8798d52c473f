/*
 * Opens the opponent's profile through the fragment's callbacks on a click, but only when a game
 * is loaded and its opponent's id is not 0.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentOpponentProfileClickListener implements View.OnClickListener {

	final GameFragment gameFragment;

	GameFragmentOpponentProfileClickListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onClick(View v) {
		if (gameFragment.game != null && gameFragment.game.getOpponent().getId() != 0)
			gameFragment.mCallbacks.goToProfile(gameFragment.game.getOpponent());
	}
}
