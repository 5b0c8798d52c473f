/*
 * Definitions button of the before-play layer: it opens the dictionary dialog for the words being
 * played. If the child fragment manager already holds a dialog under the dictionary tag, that
 * dialog is reused; otherwise a new one is built with the fragment's data source and error mapper.
 */
package com.drabenex.apalabrados.ui.game;

import android.support.v4.app.Fragment;
import android.view.View;

import com.drabenex.apalabrados.model.Word;
import com.drabenex.apalabrados.ui.game.dialogs.DictionaryExtraDialog;
import com.drabenex.apalabrados.ui.game.enums.DialogTag;

import java.util.ArrayList;
import java.util.List;

class GameFragmentBeforePlayDefinitionsListener implements View.OnClickListener {

	final GameFragment gameFragment;

	GameFragmentBeforePlayDefinitionsListener(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	public void onClick(View v) {
		// The word strings are gathered on every click, but only a newly created dialog receives
		// them; a dialog that already exists keeps the words it was made with.
		List<String> beingPlayedWordStrings = new ArrayList<String>();
		for (Word word : gameFragment.beingPlayedWords) {
			beingPlayedWordStrings.add(word.getWord());
		}
		Fragment fragment = gameFragment.getChildFragmentManager().findFragmentByTag(DialogTag.DICTIONARY.getValue());
		if (fragment != null) {
			// Fragment is alive
			if (!(fragment.isVisible() || fragment.isAdded())) {
				// Fragment exists but is neither visible nor added
				((DictionaryExtraDialog) fragment).show(gameFragment.getChildFragmentManager(), DialogTag.DICTIONARY.getValue());
			}
		} else {
			// Fragment is not alive
			DictionaryExtraDialog.newFragment(gameFragment, gameFragment.mApalabradosDataSource, gameFragment.mErrorMapper, beingPlayedWordStrings).show(gameFragment.getChildFragmentManager(), DialogTag.DICTIONARY.getValue());
			// show() only schedules its transaction, so running it at once lets a second quick
			// click find the dialog by its tag instead of creating another.
			gameFragment.getChildFragmentManager().executePendingTransactions();
		}
	}
}
