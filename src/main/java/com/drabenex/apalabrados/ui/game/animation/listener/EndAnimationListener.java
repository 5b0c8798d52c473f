/*
 * Animation listener with empty start and repeat handlers, so a subclass only has to supply
 * onAnimationEnd.
 */
package com.drabenex.apalabrados.ui.game.animation.listener;

import android.view.animation.Animation;

public abstract class EndAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
