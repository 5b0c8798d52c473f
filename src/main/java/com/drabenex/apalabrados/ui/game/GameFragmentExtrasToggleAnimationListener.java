/*
 * At the end of the extras bar animation, it flips the bar's visibility in work posted through the
 * more button's view. A visible bar becomes invisible; a hidden bar is shown and the rack is
 * hidden. The animation is cleared before the visibility is read.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;
import android.view.animation.Animation;

import com.drabenex.apalabrados.ui.game.animation.listener.EndAnimationListener;

class GameFragmentExtrasToggleAnimationListener extends EndAnimationListener {

	final GameFragment gameFragment;

	GameFragmentExtrasToggleAnimationListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onAnimationEnd(Animation animation) {
		gameFragment.imgMore.post(new Runnable() {
			public void run() {
				gameFragment.extrasView.clearAnimation();
				if (gameFragment.extrasView.getVisibility() == View.VISIBLE) {
					gameFragment.extrasView.setVisibility(View.INVISIBLE);
				} else {
					gameFragment.extrasView.setVisibility(View.VISIBLE);
					gameFragment.rackView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
}
