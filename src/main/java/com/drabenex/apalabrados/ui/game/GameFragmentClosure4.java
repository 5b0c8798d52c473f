package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentClosure4
    implements View.OnClickListener {

  public void onClick(View v) {
    gameFragment.removeLayer();
  }

  GameFragmentClosure4(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
