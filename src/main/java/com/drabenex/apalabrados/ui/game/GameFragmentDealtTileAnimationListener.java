package com.drabenex.apalabrados.ui.game;

import android.view.animation.Animation;

import com.drabenex.apalabrados.ui.game.animation.listener.EndAnimationListener;
import com.drabenex.apalabrados.views.TileView;

class GameFragmentDealtTileAnimationListener extends EndAnimationListener {

	final GameFragment gameFragment;
	final TileView tileView;

	GameFragmentDealtTileAnimationListener(GameFragment gameFragment, TileView tileView) {
		super();
		this.gameFragment = gameFragment;
		this.tileView = tileView;
	}

	// a tile dealt after the turn can be dragged once it has landed on the rack
	public void onAnimationEnd(Animation animation) {
		// Touch is attached only after landing, so a tile still in flight cannot be dragged; the
		// fragment handles its touches.
		tileView.setOnTouchListener(gameFragment);
	}
}
