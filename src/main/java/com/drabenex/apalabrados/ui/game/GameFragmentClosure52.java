package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentClosure52 implements View.OnClickListener {

	final GameFragment gameFragment;

	GameFragmentClosure52(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onClick(View v) {
		gameFragment.extraValidatorLayout.clean();
		gameFragment.playTurn();
		gameFragment.removeLayer();
	}
}
