/*
 * Work meant to be posted: it requests the game again, with both flags false, only if the fragment
 * is still attached when it runs.
 */
package com.drabenex.apalabrados.ui.game;

class GameFragmentDelayedReloadRunnable implements Runnable {

	final GameFragment gameFragment;

	GameFragmentDelayedReloadRunnable(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void run() {
		if (gameFragment.isAdded()) {
			gameFragment.requestGame(false, false);
		}
	}
}
