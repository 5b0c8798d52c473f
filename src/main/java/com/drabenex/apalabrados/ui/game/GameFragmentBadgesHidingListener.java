/*
 * When an animation ends, this listener hides the game screen's badge views through the fragment;
 * which animation that is depends on where the listener is attached.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.animation.Animation;

import com.drabenex.apalabrados.ui.game.animation.listener.EndAnimationListener;

class GameFragmentBadgesHidingListener
    extends EndAnimationListener {

  public void onAnimationEnd(Animation animation) {
    gameFragment.hideBadgeViews();
  }

  GameFragmentBadgesHidingListener(GameFragment gamefragment1) {
    super();
    gameFragment = gamefragment1;
  }

  final GameFragment gameFragment;
}
