package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentClosure39
    implements View.OnClickListener {

  public void onClick(View v) {
    gameFragment.removeLayer();
  }

  GameFragmentClosure39(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
