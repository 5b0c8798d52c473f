/*
 * Android layout that plays a frame animation split across several SubAnimatedView children, each
 * wrapping an AnimationDrawable. For INFINITE views a CountDownTimer restarts every child once per
 * cycle, with the cycle length derived from the EterAnimation's frame count and frame rate. State
 * becomes LOADED whenever stop runs, including when the view leaves its window. Child start and
 * stop calls are posted to the view's message queue rather than run directly, so they take effect
 * on the UI thread.
 */
package com.drabenex.gamescommon.animations.v1;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.gamescommon.animations.IAnimatedView;
import com.drabenex.gamescommon.animations.IAnimatedView.AnimatedViewState;
import com.drabenex.gamescommon.animations.IAnimatedView.AnimatedViewType;

import java.util.ArrayList;
import java.util.List;

public class AnimatedView extends RelativeLayout implements IAnimatedView {
    /**
     * Created lazily by createTimerLoop and then kept, so later calls reuse the same timer; stop
     * relies on it being non-null before cancel.
     */
    private CountDownTimer loopTimer;

    private float mScale = 1f;

    private List<SubAnimatedView> subAnimations;

    private long mDarwablesSize;

    AnimatedViewState state;

    AnimatedViewType type;

    private EterAnimation eterAnimation;

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = AnimatedViewType.INFINITE;
        state = AnimatedViewState.EMPTY;
        init();
    }

    public AnimatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        type = AnimatedViewType.INFINITE;
        state = AnimatedViewState.EMPTY;
        init();
    }

    private void createTimerLoop() {
        if (null == loopTimer) {
            // Restarts the sub-animations once per full animation cycle.
            long milis = eterAnimation.getTotalFrames() * (1000 / eterAnimation.getFramerate());
            // With Long.MAX_VALUE as the total time the timer in practice never finishes, so
            // onFinish stays empty and ticks continue until cancel.
            loopTimer = new CountDownTimer(Long.MAX_VALUE, milis) {

                @Override
                public void onTick(long millisUntilFinished) {
                    startLoop();
                }

                @Override
                public void onFinish() {
                }
            };
        }
    }

    private void init() {
        subAnimations = new ArrayList<>();
    }

    /**
     * Called on each timer tick to restart every child from its first frame.
     */
    final void startLoop() {
        for (SubAnimatedView subAnimation : subAnimations) {
            subAnimation.start();
        }
    }

    private void stopLoop() {
        for (SubAnimatedView subAnimation : subAnimations) {
            subAnimation.stop();
        }
    }


    public long getDrawablesSize(){
        return mDarwablesSize;
    }

    /**
     * Sums the children's own durations, unlike getTotalDuration, which derives one cycle from the
     * frame data.
     */
    @Deprecated
    public long getDuration() {
        long duration = 0;
        for (SubAnimatedView subAnimatedView : subAnimations) {
            duration += subAnimatedView.getTotalDuration();
        }
        return duration;
    }

    public AnimatedViewState getState(){
        return state;
    }

    public long getTotalDuration() {
        // Floating-point math avoids the truncation used for the timer: 48 frames at 24 fps give
        // 2000 ms here versus a 1968 ms tick period.
        return Math.round(eterAnimation.getTotalFrames() * 1.0 / eterAnimation.getFramerate() * 1000.0);
    }

    /**
     * Identifies this v1 implementation.
     */
    public int getVersion() {
        return 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detaching cancels the loop timer so it does not keep restarting children
        // of a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    public void setAnimatedViewType(AnimatedViewType type) {
        this.type = type;
    }

    public void stop() {
        // The timer only applies to INFINITE views with animation data; createTimerLoop guarantees
        // a timer exists before cancel is called.
        if (AnimatedViewType.INFINITE == type && null != eterAnimation) {
            createTimerLoop();
            loopTimer.cancel();
        }
        stopLoop();
        // Set to LOADED even if nothing was loaded or playing.
        state = AnimatedViewState.LOADED;
    }

    static class SubAnimatedView extends ImageView {

        AnimationDrawable mSubAnimation;
        private long mTotalDuration;

        protected SubAnimatedView() {
            super((Context) null);
        }

        public long getTotalDuration() {
            return mTotalDuration;
        }

        @Override
        public void setBackgroundColor(int color) {
            // A color of 0 removes the filter; any other color tints the wrapped drawable in XOR
            // mode rather than changing the background.
            if (0 == color) {
                mSubAnimation.setColorFilter(null);
            } else {
                mSubAnimation.setColorFilter(color, PorterDuff.Mode.XOR);
            }
        }

        public void start() {
            post(new Runnable() {

                @Override
                public void run() {
                    // Stopping before starting forces a restart from the first frame, since
                    // AnimationDrawable.start does nothing while it is already running.
                    mSubAnimation.stop();
                    mSubAnimation.start();
                }
            });
        }

        public void stop() {
            post(new Runnable() {

                @Override
                public void run() {
                    mSubAnimation.stop();
                }
            });
        }

    }
}
