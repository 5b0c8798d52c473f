package com.drabenex.apalabrados.ui.game;

class GameFragmentClosure20 implements Runnable {

	final GameFragment gameFragment;

	GameFragmentClosure20(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void run() {
		if (gameFragment.isAdded()) {
			gameFragment.requestGame(false, false);
		}
	}
}
