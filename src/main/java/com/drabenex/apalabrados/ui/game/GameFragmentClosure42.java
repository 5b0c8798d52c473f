package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentClosure42
    implements View.OnClickListener {

  public void onClick(View v) {
    gameFragment.tagger.tagTutorial( "tutorial_skip" );
    gameFragment.toggleExtrasBar(true);
  }

  GameFragmentClosure42(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
