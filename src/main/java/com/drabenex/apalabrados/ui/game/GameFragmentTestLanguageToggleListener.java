/*
 * Flips the fragment's testLanguage flag on each click and shows a toast naming the new mode. The
 * flag makes word checks use TEST and sends turns through the test overload.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;
import android.widget.Toast;

class GameFragmentTestLanguageToggleListener implements View.OnClickListener {

	final GameFragment gameFragment;

	GameFragmentTestLanguageToggleListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onClick(View view) {
		gameFragment.testLanguage = !gameFragment.testLanguage;
		Toast.makeText(gameFragment.getActivity(), gameFragment.testLanguage ? "Lang Test" : "Lang Original", Toast.LENGTH_LONG).show();
	}
}
