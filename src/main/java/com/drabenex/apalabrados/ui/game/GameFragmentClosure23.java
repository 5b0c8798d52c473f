package com.drabenex.apalabrados.ui.game;

import android.os.Bundle;

import com.drabenex.apalabrados.ui.game.animation.listener.AcceptListener;

class GameFragmentClosure23 extends AcceptListener {

	final GameFragment gameFragment;

	GameFragmentClosure23(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onAccept(Bundle data) {
		gameFragment.openSwapView();
		gameFragment.isSwapViewOpen = true;
	}
}
