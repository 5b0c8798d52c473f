package com.drabenex.apalabrados.ui.game;

class GameFragmentClosure50 implements Runnable {

	final GameFragment gameFragment;

	GameFragmentClosure50(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void run() {
		gameFragment.showAfterPlayLayer();
	}
}
