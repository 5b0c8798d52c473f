/*
 * Cancel button of the before-play layer: a click only removes the layer and never calls playTurn,
 * unlike the confirm button.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentBeforePlayCancelListener
    implements View.OnClickListener {

  public void onClick(View v) {
    gameFragment.removeLayer();
  }

  GameFragmentBeforePlayCancelListener(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
