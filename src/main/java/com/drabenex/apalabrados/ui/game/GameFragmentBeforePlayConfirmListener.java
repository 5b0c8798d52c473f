/*
 * Confirm button of the before-play layer: a click clears the validator layout, plays the turn
 * through the fragment and only then removes the layer.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentBeforePlayConfirmListener implements View.OnClickListener {

	final GameFragment gameFragment;

	GameFragmentBeforePlayConfirmListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onClick(View v) {
		gameFragment.extraValidatorLayout.clean();
		gameFragment.playTurn();
		gameFragment.removeLayer();
	}
}
