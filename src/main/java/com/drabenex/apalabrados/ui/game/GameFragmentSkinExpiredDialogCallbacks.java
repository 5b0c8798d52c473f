package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.dialog.SkinExpiredDialogFragment;

class GameFragmentSkinExpiredDialogCallbacks implements SkinExpiredDialogFragment.Callbacks {

	/**
	 * transient keeps the fragment out of any serialisation of these callbacks.
	 */
	final transient GameFragment gameFragment;

	GameFragmentSkinExpiredDialogCallbacks(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	// the trial is over and the skin is not wanted: back to the classic one
	public void onNegative() {
		gameFragment.mApalabradosAnalyticsManager.onSkinsNotBuySkinAfterTest(gameFragment.skinManager.getCurrentSkin().getSkinCode(), false);
		gameFragment.selectDefaultSkin();
	}

	/**
	 * Keeping the skin goes straight to buying it.
	 */
	public void onPositive() {
		gameFragment.requestBuySkin(gameFragment.skinManager.getCurrentSkin());
	}
}
