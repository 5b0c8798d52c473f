/*
 * Shows the fragment's after-play layer when run, letting that call be deferred as a Runnable.
 */
package com.drabenex.apalabrados.ui.game;

class GameFragmentShowAfterPlayLayerRunnable implements Runnable {

	final GameFragment gameFragment;

	GameFragmentShowAfterPlayLayerRunnable(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void run() {
		gameFragment.showAfterPlayLayer();
	}
}
