package com.drabenex.apalabrados.ui.game;

class GameFragmentClosure19 implements Runnable {

	final GameFragment gameFragment;

	GameFragmentClosure19(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	// the fast game's turn ran out: the server has moved the game on
	public void run() {
		if (gameFragment.isAdded()) {
			gameFragment.requestGame();
		}
	}
}
