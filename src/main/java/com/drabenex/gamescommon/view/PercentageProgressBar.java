/*
 * A RelativeLayout that holds a progress bar, a number label and a spare view, together with a
 * target value and an animation duration. The child references are assigned by a subclass after
 * inflation. When registered as an animation listener, it tracks whether an animation is running
 * through the start and end callbacks.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PercentageProgressBar extends RelativeLayout implements Animation.AnimationListener {
    private long DURATION = 1000;
    private int toValue = 0;
    /**
     * True from onAnimationStart until onAnimationEnd of any animation this view listens to.
     */
    private boolean inAnimation = false;

    /**
     * Null until the subclass binds it after inflation, like the two fields below.
     */
    ProgressBar progressBar;

    TextView progressNumber;

    View dummyView;

    public PercentageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getToValue() {
        return toValue;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        inAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        inAnimation = true;
    }

    public void setDuration(long duration) {
        DURATION = duration;
    }

    public void setToValue(int toValue) {
        this.toValue = toValue;
    }
}
