/*
 * Work meant to be posted: it gives the badge view a star shape as a bitmap, with a gradient
 * between the two colours and the points shown.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.View;

import com.drabenex.apalabrados.StarViewHelper;

class GameFragmentBitmapStarBadgeRunnable implements Runnable {

  /**
   * The tile height is read when the work runs, not when it is built, so the star follows the
   * board as laid out at that moment; boardView must exist by then.
   */
  public void run() {
    StarViewHelper.setStarShapeAsBitmap( badge, 
                                         startColor,  
                                         endColor,  
                                         points,  
                                         gameFragment.boardView.getTileHeight() );
  }

  GameFragmentBitmapStarBadgeRunnable(GameFragment gamefragment1, View view1, int i, int j, int k) {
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
