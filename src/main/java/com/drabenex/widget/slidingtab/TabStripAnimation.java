package com.drabenex.widget.slidingtab;

import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

public class TabStripAnimation {

    /** The tab swells a little and bounces back to its size, like a chat bubble popping up. */
    public static Animation getChatBubbleBounceAnimation(int duration) {
        ScaleAnimation animation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new BounceInterpolator());
        return animation;
    }
}
