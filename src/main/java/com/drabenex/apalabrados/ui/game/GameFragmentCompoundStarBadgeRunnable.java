/*
 * Work meant to be posted: it gives the badge view a compound star shape, with a gradient between
 * the two colours and the points shown.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

import com.drabenex.apalabrados.StarViewHelper;

class GameFragmentCompoundStarBadgeRunnable implements Runnable {

  /**
   * The tile height is read at run time, so the star matches the board's current layout; boardView
   * must not be null when this runs.
   */
  public void run() {
    StarViewHelper.setStarShapeAsCompound( badge, 
                                           startColor,  
                                           endColor,  
                                           points,  
                                           gameFragment.boardView.getTileHeight() );
  }

  GameFragmentCompoundStarBadgeRunnable(GameFragment gamefragment1, View view1, int i, int j, int k) {
    gameFragment = gamefragment1;
    badge = view1;
    startColor = i;
    endColor = j;
    points = k;
  }

  final GameFragment gameFragment;
  final View badge;
  final int startColor;
  final int endColor;
  final int points;
}
