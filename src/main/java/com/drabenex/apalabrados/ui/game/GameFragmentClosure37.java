package com.drabenex.apalabrados.ui.game;

import android.view.animation.Animation;

import com.drabenex.apalabrados.ui.game.animation.listener.EndAnimationListener;

class GameFragmentClosure37
    extends EndAnimationListener {

  public void onAnimationEnd(Animation animation) {
    if (!gameFragment.tilesOnBoard ) {
        gameFragment.mSoundPlayer.playPartialWord();
    }
  }

  GameFragmentClosure37(GameFragment gamefragment1) {
    super();
    gameFragment = gamefragment1;
  }

  final GameFragment gameFragment;
}
