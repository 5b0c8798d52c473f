/*
 * Shows a win count and a loss count as two progress bars that share 1000 steps, animating labels
 * and bars together for two seconds with a bounce. The child view fields must be assigned from
 * outside before use. Callers set wins and losses, then call startAnimation. A hidden host view
 * runs the Animation, whose per-frame callback moves labels and bars. Listener callbacks record
 * whether an animation is running, and detaching jumps everything to its final state.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProfileProgressBar extends RelativeLayout implements Animation.AnimationListener{

    TextView mTxtLoses;
    
    TextView mTxtWin;

    ProgressBar mProgressBarWin;
    
    ProgressBar mProgressBarLoss;
    
    View mDummyView;
	
	int mWins = 0;
	int mLoses = 0;
    /**
     * Fractions of a full bar, from 0 to 1, set by startAnimation; in every branch the two add up
     * to 1.
     */
    float mProgressBarWinsFinalPercentage;
    float mProgressBarLosesFinalPercentage;
    private boolean mIsInAnimation = false;

    public ProfileProgressBar(Context context) {
        super(context);
    }

    public ProfileProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
	public ProfileProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private class MyAnimation extends Animation 
    {
        /**
         * The highest counts shown so far; they keep the labels climbing even when the bounce
         * drops interpolatedTime back down.
         */
        private int mCurrentAnimatedWinsCount = 0;
        private int mCurrentAnimatedLosesCount = 0;
        
        @Override 
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t); 
            // With 7 wins and interpolatedTime 0.5 this rounds 3.5 up to 4.
            int currentWinCount = Math.round(mWins * interpolatedTime);
            
            if (currentWinCount >= mCurrentAnimatedWinsCount) {
                 mCurrentAnimatedWinsCount = currentWinCount;
                 mTxtWin.setText(String.valueOf(mCurrentAnimatedWinsCount));
            }
            
            // Unlike the labels, the bars follow the bounce down and up; at time 1 a fraction of
            // 0.7 gives 700 of 1000.
            mProgressBarWin.setProgress((int)(mProgressBarWin.getMax() * interpolatedTime * mProgressBarWinsFinalPercentage));
            int currentLosesCount = Math.round(mLoses * interpolatedTime);
            if (currentLosesCount >= mCurrentAnimatedLosesCount) {
                mCurrentAnimatedLosesCount = currentLosesCount;
                mTxtLoses.setText(Integer.toString(mCurrentAnimatedLosesCount));
            }
            
            mProgressBarLoss.setProgress((int)(mProgressBarLoss.getMax() * interpolatedTime * mProgressBarLosesFinalPercentage));
        }
    }
    
    /**
     * Does nothing when no animation is attached to the host view; otherwise it stops the
     * animation and resets it to its initial state.
     */
    public void cancelAnimation() {
        if (mDummyView.getAnimation()!= null) {
            mDummyView.getAnimation().cancel();
            mDummyView.getAnimation().reset();
        }
    }

    protected void initialize() {
        mTxtWin.setText(String.valueOf(0));
        mTxtLoses.setText(String.valueOf(0)); 
    }
    
    public boolean isInAnimation() {
        return mIsInAnimation;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        mIsInAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        mIsInAnimation = true;        
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Cancelling first means no later frame overwrites the final values written below.
        this.cancelAnimation();
        //Set final results in progress bars.
        mTxtWin.setText(String.valueOf(mWins));
        mTxtLoses.setText(String.valueOf(mLoses));
        mProgressBarWin.setProgress((int)(mProgressBarWin.getMax() * mProgressBarWinsFinalPercentage));
        mProgressBarLoss.setProgress((int)(mProgressBarLoss.getMax() * mProgressBarLosesFinalPercentage));
        super.onDetachedFromWindow();
    }

    public void setLoses(int loses) {
        mLoses = loses;
    }

    public void setWins(int wins) {
        mWins = wins;
    }

    public void startAnimation() {

        // The max is fixed before the fractions are used, so all bar arithmetic works in
        // thousandths.
        mProgressBarWin.setMax(1000);
        mProgressBarLoss.setMax(1000);

        // With no games, both fractions come out as 1000 / 2000 = 0.5, splitting the bars evenly.
        if (mWins + mLoses == 0) {
            mProgressBarWinsFinalPercentage = (float) mProgressBarWin.getMax() / (float) (2 * mProgressBarWin.getMax());
            mProgressBarLosesFinalPercentage = (float) mProgressBarLoss.getMax() / (float) (2 * mProgressBarLoss.getMax());
        } else {
            //Esto es porque no se le puede poner un progressbar de 0p
            final float minimunAllowProgressBar = 0.135f; 
            mProgressBarWinsFinalPercentage = (float) mWins / (float) (mWins + mLoses);
            mProgressBarLosesFinalPercentage = (float) mLoses / (float) (mWins + mLoses);
            // Example: 1 win and 9 losses give 0.1 for wins, below 0.135, so wins become 0.135 and
            // losses 0.865; only one side can fall below the floor because the two add up to 1.
            if (mProgressBarWinsFinalPercentage < minimunAllowProgressBar) {
                mProgressBarWinsFinalPercentage = minimunAllowProgressBar;
                mProgressBarLosesFinalPercentage = 1 - minimunAllowProgressBar;
            }
            else if (mProgressBarLosesFinalPercentage < minimunAllowProgressBar) {
                mProgressBarWinsFinalPercentage = 1 - minimunAllowProgressBar;
                mProgressBarLosesFinalPercentage = minimunAllowProgressBar;
            }
        }
        
        // Each call creates a new animation. The bounce interpolator makes interpolatedTime fall
        // back and rise again before it settles at 1.
        final MyAnimation anim = new MyAnimation();
        anim.setDuration(2000);
        anim.setAnimationListener(this);
        anim.setInterpolator(new BounceInterpolator());
        mDummyView.startAnimation(anim);
    }
}
