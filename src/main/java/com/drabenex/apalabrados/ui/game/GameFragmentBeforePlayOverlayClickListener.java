/*
 * Tapping the overlay around the before-play layer removes the layer, just as the cancel button
 * does.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentBeforePlayOverlayClickListener implements View.OnClickListener {

	final GameFragment gameFragment;

	GameFragmentBeforePlayOverlayClickListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onClick(View v) {
		gameFragment.removeLayer();
	}
}
