/*
 * Reacts to a Facebook link share; cancel and error do nothing. Success copies the last turn's
 * played words, tiles and evaluated points into the fragment's being-played fields, zooms the
 * board out and posts.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.gamescommon.social.FacebookActions.FacebookActionCallback;

class GameFragmentShareFacebookLinkCallback implements FacebookActionCallback {

	final GameFragment gameFragment;

	GameFragmentShareFacebookLinkCallback(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onLinkCancelled() {

	}

	public void onLinkError() {
		// No podemos compartir
	}

	public void onLinkSuccess() {

		gameFragment.beingPlayedWords = gameFragment.game.getLastTurn().getPlayedWords();
		gameFragment.beingPlayedTiles = gameFragment.game.getLastTurn().getPlayedTiles();
		gameFragment.beingPlayedPoints = gameFragment.game.evaluateLastTurn().getPoints();

		gameFragment.flexView.fullZoomOut();

		gameFragment.performFBPost();

	}

}
