package com.drabenex.apalabrados.ui.game;

import android.view.View;
import android.widget.Toast;

class GameFragmentClosure9 implements View.OnClickListener {

	final GameFragment gameFragment;

	GameFragmentClosure9(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onClick(View view) {
		gameFragment.testLanguage = !gameFragment.testLanguage;
		Toast.makeText(gameFragment.getActivity(), gameFragment.testLanguage ? "Lang Test" : "Lang Original", Toast.LENGTH_LONG).show();
	}
}
