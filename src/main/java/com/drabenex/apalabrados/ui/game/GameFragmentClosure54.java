package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.InterstitialHelper.OnCampaignInterstitialFail;

class GameFragmentClosure54 implements OnCampaignInterstitialFail {

	final GameFragment gameFragment;

	GameFragmentClosure54(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}
}
