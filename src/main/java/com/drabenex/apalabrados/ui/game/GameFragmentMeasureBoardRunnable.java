package com.drabenex.apalabrados.ui.game;

class GameFragmentMeasureBoardRunnable implements Runnable {

	final GameFragment gameFragment;

	GameFragmentMeasureBoardRunnable(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void run() {
		// Integer division drops the remainder: a 700 px board gives 46 px squares, with 10 px
		// left over.
		if (gameFragment.boardImageView != null) {
			// the board is 15x15 squares: the size of one (the centre star) places the first move's tooltip
			gameFragment.widthStarSquare = gameFragment.boardImageView.getWidth() / 15;
			gameFragment.heightStarSquare = gameFragment.boardImageView.getHeight() / 15;
			gameFragment.createBoardBackground();
		}
	}
}
