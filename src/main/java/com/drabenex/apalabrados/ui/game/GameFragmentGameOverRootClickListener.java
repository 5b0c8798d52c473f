/*
 * Tapping anywhere on the game over layer's root removes the layer, just as its dismiss button
 * does.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentGameOverRootClickListener
    implements View.OnClickListener {

  public void onClick(View v) {
    gameFragment.removeLayer();
  }

  GameFragmentGameOverRootClickListener(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
