/*
 * On accept, opens the swap view and only then sets isSwapViewOpen, so the flag is raised once the
 * view has been opened.
 */
package com.drabenex.apalabrados.ui.game;

import android.os.Bundle;

import com.drabenex.apalabrados.ui.game.animation.listener.AcceptListener;

class GameFragmentConfirmSwapListener extends AcceptListener {

	final GameFragment gameFragment;

	GameFragmentConfirmSwapListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onAccept(Bundle data) {
		gameFragment.openSwapView();
		gameFragment.isSwapViewOpen = true;
	}
}
