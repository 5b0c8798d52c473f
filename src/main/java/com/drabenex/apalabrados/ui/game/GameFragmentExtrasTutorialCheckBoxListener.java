/*
 * Checkbox of the extras tutorial: checking it stores SHOW_EXTRAS_TUTORIAL as false and tags
 * "tutorial_understand" with "game" or "tutorial_show" as the origin. Unchecking stores true and
 * tags nothing.
 */
package com.drabenex.apalabrados.ui.game;

import android.widget.CompoundButton;

class GameFragmentExtrasTutorialCheckBoxListener
    implements CompoundButton.OnCheckedChangeListener {

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      gameFragment.tagger.tagTutorial(  "tutorial_understand",  fromGame ?  "game" :  "tutorial_show" );
    }

    gameFragment.mPreferences.putBoolean( GameFragment.SHOW_EXTRAS_TUTORIAL,  (!isChecked) );
  }

  GameFragmentExtrasTutorialCheckBoxListener(GameFragment gamefragment1, boolean flag) {
    super();
    gameFragment = gamefragment1;
    fromGame = flag;
  }

  final GameFragment gameFragment;
  final boolean fromGame;
}
