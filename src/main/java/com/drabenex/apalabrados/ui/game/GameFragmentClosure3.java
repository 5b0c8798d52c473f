package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentClosure3 implements View.OnClickListener {

	final GameFragment gameFragment;

	GameFragmentClosure3(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onClick(View v) {
		gameFragment.removeLayer();
	}
}
