/*
 * Click handler for the letter picker that appears when a blank tile is placed. It writes the
 * chosen letter into the pending blank tile on GameFragment, closes the picker and re-runs the
 * validator.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

import com.drabenex.apalabrados.views.TileView;

class GameFragmentWildcardLetterClickListener implements View.OnClickListener {

	final GameFragment gameFragment;

	GameFragmentWildcardLetterClickListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	// a letter picked for the blank tile just placed on the board
	public void onClick(View v) {
		// The clicked view must be a TileView for the cast below. The pending tile is cleared
		// after use, so a second click cannot rewrite it.
		if (gameFragment.wildCard != null) {
			String letter = ((TileView) v).getTile().getLetter();
			TileView wildCard = gameFragment.wildCard;
			wildCard.getTile().setLetter(letter);
			// The tile is set again so the view picks up the new letter, and invalidate() forces
			// the redraw.
			wildCard.setTile(wildCard.getTile());
			wildCard.invalidate();
			gameFragment.wildCard = null;
		}
		// These steps run even when no blank tile was pending, so the picker is closed and the
		// board revalidated in every case.
		gameFragment.placingWildcard = false;
		gameFragment.hideWildcardSelector();
		gameFragment.extraValidator.validate();
	}
}
