/*
 * Dismiss button of the game over layer: a click only removes the layer, just as a click on its
 * root does.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentGameOverDismissListener
    implements View.OnClickListener {

  public void onClick(View v) {
    gameFragment.removeLayer();
  }

  GameFragmentGameOverDismissListener(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
