/*
 * Accept listener of the reject confirmation: accepting calls the fragment's reject, and the data
 * bundle passed in is ignored.
 */
package com.drabenex.apalabrados.ui.game;

import android.os.Bundle;

import com.drabenex.apalabrados.ui.game.animation.listener.AcceptListener;

class GameFragmentConfirmRejectListener extends AcceptListener {

	final GameFragment gameFragment;

	GameFragmentConfirmRejectListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onAccept(Bundle data) {
		gameFragment.reject();
	}
}
