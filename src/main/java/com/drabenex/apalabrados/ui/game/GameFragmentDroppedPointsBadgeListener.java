/*
 * When the points badge animation ends, it plays the counting sound if no tiles are on the board;
 * otherwise it clears the badge views one second later. If an after-play task is pending, it also
 * shows the after-play layer after the badge duration.
 */
package com.drabenex.apalabrados.ui.game;

import android.os.Handler;
import android.view.animation.Animation;

import com.drabenex.apalabrados.ui.game.animation.listener.EndAnimationListener;
import com.drabenex.apalabrados.ui.game.enums.Duration;

class GameFragmentDroppedPointsBadgeListener
    extends EndAnimationListener {

  public void onAnimationEnd(Animation animation) {
    if (!gameFragment.tilesOnBoard) {
      gameFragment.mSoundPlayer.playCountingPoints();
    } else {
      (new Handler()).postDelayed( new Runnable() {
        public void run() {
          gameFragment.badgeView.removeAllViews();
        }
      },  1000L );
    }

    if (gameFragment.fireAfterPlayTask) {
      (new Handler()).postDelayed( new Runnable() {
        public void run() {
          gameFragment.showAfterPlayLayer();
        }
      },  ((long) Duration.BADGE
                            .getValue()) );

      // The flag is cleared straight away, before the delayed layer appears, so a later end event
      // cannot post the layer a second time.
      gameFragment.fireAfterPlayTask = false;
    }
  }

  GameFragmentDroppedPointsBadgeListener(GameFragment gamefragment1) {
    super();
    gameFragment = gamefragment1;
  }

  final GameFragment gameFragment;
}
