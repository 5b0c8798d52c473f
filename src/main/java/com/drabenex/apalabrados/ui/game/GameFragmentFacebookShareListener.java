/*
 * Result of a Facebook share from the game: on success it shows a toast and tags the share with
 * the fragment's current share type and origin; on error it shows a toast; on cancel it does
 * nothing.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.social.facebook.FacebookManager.IFacebookListener;

class GameFragmentFacebookShareListener implements IFacebookListener {

	final GameFragment gameFragment;

	GameFragmentFacebookShareListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onCancel() {
	}

	public void onComplete() {
		gameFragment.showToast(R.string.success_share);
		gameFragment.tagger.tagShare("facebook", gameFragment.shareType, gameFragment.shareFrom);
	}

	public void onError(String error) {
		gameFragment.showToast(R.string.error_share);
	}
}
