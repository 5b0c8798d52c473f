package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentClosure41
    implements View.OnClickListener {

  public void onClick(View v) {
    gameFragment.rematchGame();
  }

  GameFragmentClosure41(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
