package com.drabenex.apalabrados.ui.game;

import android.os.Bundle;

import com.drabenex.apalabrados.ui.game.animation.listener.AcceptListener;

class GameFragmentClosure22 extends AcceptListener {

	final GameFragment gameFragment;

	GameFragmentClosure22(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onAccept(Bundle data) {
		gameFragment.passTurn();
	}
}
