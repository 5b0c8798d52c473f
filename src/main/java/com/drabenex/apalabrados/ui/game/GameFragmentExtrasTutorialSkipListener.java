/*
 * Skip button of the extras tutorial: it tags the skip, then toggles the extras bar with true, and
 * leaves the tutorial preference unchanged.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

class GameFragmentExtrasTutorialSkipListener
    implements View.OnClickListener {

  public void onClick(View v) {
    gameFragment.tagger.tagTutorial( "tutorial_skip" );
    gameFragment.toggleExtrasBar(true);
  }

  GameFragmentExtrasTutorialSkipListener(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
