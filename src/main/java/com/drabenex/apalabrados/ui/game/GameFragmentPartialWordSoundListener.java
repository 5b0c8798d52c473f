/*
 * Plays the partial-word sound when an animation ends, unless the fragment's tilesOnBoard flag is
 * set.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.animation.Animation;

import com.drabenex.apalabrados.ui.game.animation.listener.EndAnimationListener;

class GameFragmentPartialWordSoundListener
    extends EndAnimationListener {

  public void onAnimationEnd(Animation animation) {
    // The flag is read when the animation ends, not when the listener is made.
    if (!gameFragment.tilesOnBoard ) {
        gameFragment.mSoundPlayer.playPartialWord();
    }
  }

  GameFragmentPartialWordSoundListener(GameFragment gamefragment1) {
    super();
    gameFragment = gamefragment1;
  }

  final GameFragment gameFragment;
}
