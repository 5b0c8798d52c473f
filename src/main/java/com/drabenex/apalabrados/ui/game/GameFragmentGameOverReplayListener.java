/*
 * Replay button of the game over layer: a click asks the fragment for a rematch and does not
 * remove the layer itself.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentGameOverReplayListener
    implements View.OnClickListener {

  public void onClick(View v) {
    gameFragment.rematchGame();
  }

  GameFragmentGameOverReplayListener(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
