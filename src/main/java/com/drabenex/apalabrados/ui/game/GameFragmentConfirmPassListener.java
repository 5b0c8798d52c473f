/*
 * Accept listener of the pass confirmation: accepting passes the turn through the fragment, and
 * the data bundle is ignored.
 */
package com.drabenex.apalabrados.ui.game;

import android.os.Bundle;

import com.drabenex.apalabrados.ui.game.animation.listener.AcceptListener;

class GameFragmentConfirmPassListener extends AcceptListener {

	final GameFragment gameFragment;

	GameFragmentConfirmPassListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onAccept(Bundle data) {
		gameFragment.passTurn();
	}
}
