package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.datasource.dto.TurnDTO;
import com.drabenex.apalabrados.model.Word;
import com.drabenex.apalabrados.ui.game.tasks.AnimatePlayTask;

class GameFragmentAnimatePlayCallback implements AnimatePlayTask.Callback {

	final GameFragment gameFragment;

	GameFragmentAnimatePlayCallback(GameFragment gameFragment) {
		super();
		this.gameFragment = gameFragment;
	}

	// each word of a turn with several words shows its own points first
	public void onProgressUpdate(Word word, Integer count, Boolean multiple) {
		// Partial words are animated only for multi-word turns and only while the board view
		// exists.
		if (multiple && gameFragment.boardView != null) {
			gameFragment.mSoundPlayer.playPartialWord();
			gameFragment.animatePartialWord(word, 0, true);
		}
	}

	// then the tiles of the turn and its total at the end of the primary word
	public void onFinish(Boolean multiple, Word word, TurnDTO turn) {
		// Skipped when there is no word, no board view, or the fragment is detached.
		if (word != null && gameFragment.boardView != null && gameFragment.isAdded()) {
			gameFragment.animatePlayedTiles(!multiple, word, turn.getPlayedTiles(), turn.getPoints());
		}
	}

	public void onCancelled() {
	}
}
