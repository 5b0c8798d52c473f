package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.social.facebook.FacebookManager.IFacebookListener;

class GameFragmentClosure55 implements IFacebookListener {

	final GameFragment gameFragment;

	GameFragmentClosure55(GameFragment gameFragment) {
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
