package com.drabenex.apalabrados.ui.game;

class GameFragmentShowInitialGameRunnable implements Runnable {

	final GameFragment gameFragment;

	GameFragmentShowInitialGameRunnable(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	// the game came with the fragment's arguments: show it once the views are laid out
	public void run() {
		// Skipped when detached or when no game was set.
		if (gameFragment.isAdded() && gameFragment.game != null) {
			gameFragment.onGameLoaded(gameFragment.game);
		}
	}
}
