package com.drabenex.apalabrados.ui.game;

class GameFragmentTimerExpiredRefreshRunnable implements Runnable {

	final GameFragment gameFragment;

	GameFragmentTimerExpiredRefreshRunnable(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	// the fast game's turn ran out: the server has moved the game on
	public void run() {
		// Only reloads while attached; a detached fragment has no views to update.
		if (gameFragment.isAdded()) {
			gameFragment.requestGame();
		}
	}
}
