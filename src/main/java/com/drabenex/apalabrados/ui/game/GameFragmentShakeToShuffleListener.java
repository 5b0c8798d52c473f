/*
 * Turns a device shake into a rack shuffle through fireShuffle, but only while the shuffle button
 * exists, is clickable and is visible.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

import com.drabenex.apalabrados.views.ShakeEventListener.OnShakeListener;

class GameFragmentShakeToShuffleListener implements OnShakeListener {

	final GameFragment gameFragment;

	GameFragmentShakeToShuffleListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onShake() {
		if (gameFragment.btnShuffle != null && gameFragment.btnShuffle.isClickable()) {
			if (gameFragment.btnShuffle.getVisibility() == View.VISIBLE) {
				gameFragment.fireShuffle();
			}
		}

	}
}
