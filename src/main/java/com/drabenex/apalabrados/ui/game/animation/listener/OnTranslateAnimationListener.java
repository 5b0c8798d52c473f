/*
 * Ends a translate animation by showing the traveler view, hiding the decoy view and, 10 ms later,
 * removing the decoy's background.
 */
package com.drabenex.apalabrados.ui.game.animation.listener;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

public class OnTranslateAnimationListener implements Animation.AnimationListener {

    private final View traveler;
    View decoy;

    public OnTranslateAnimationListener(View traveler, View decoy) {
        this.traveler = traveler;
        this.decoy = decoy;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 0 is View.VISIBLE.
        traveler.setVisibility(0);
        decoy.setVisibility(View.GONE);
        // The Handler uses the calling thread's looper, so the background reset runs on that same
        // thread 10 ms after this callback returns.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                decoy.setBackgroundDrawable(null);
            }
        }, 10);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
