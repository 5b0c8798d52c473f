package com.drabenex.apalabrados.ui.game;

class GameFragmentClosure13 implements Runnable {

	final GameFragment gameFragment;

	GameFragmentClosure13(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	// the game came with the fragment's arguments: show it once the views are laid out
	public void run() {
		if (gameFragment.isAdded() && gameFragment.game != null) {
			gameFragment.onGameLoaded(gameFragment.game);
		}
	}
}
