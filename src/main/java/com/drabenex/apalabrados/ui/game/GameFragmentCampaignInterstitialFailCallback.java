/*
 * Holds the game fragment so it can be passed wherever a campaign interstitial failure callback is
 * expected.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.InterstitialHelper.OnCampaignInterstitialFail;

class GameFragmentCampaignInterstitialFailCallback implements OnCampaignInterstitialFail {

	final GameFragment gameFragment;

	GameFragmentCampaignInterstitialFailCallback(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}
}
