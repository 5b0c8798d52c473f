/*
 * Handles a poke request's outcome: success clears the game's nudge flag and, while the fragment
 * is added, disables the poke button and shows a sent toast; failure shows an error toast.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.game.tasks.PockeClickedTask;

class GameFragmentPokeCallback implements PockeClickedTask.Callback {

	final GameFragment gameFragment;

	GameFragmentPokeCallback(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onPostExecute() {
		if (gameFragment.game != null) {
			gameFragment.game.setCanNudge(false);
		}
		if (gameFragment.isAdded()) {
			gameFragment.btnPoke.disable();
			gameFragment.showToast(R.string.sent);
		}
	}

	public void onError() {
		if (gameFragment.isAdded()) {
			gameFragment.showToast(R.string.error_send);
		}
	}
}
