/*
 * A ViewPager that tracks which way the user is swiping, exposed through getState. It compares
 * each scroll frame's reported page with the page that was current when the motion began.
 */
package com.drabenex.gamescommon.scrollingtabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PageStripViewPager extends ViewPager {

    private State mState;
    private int oldPage;

    public PageStripViewPager(Context context) {
        super(context);
    }

    public PageStripViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Offsets this close to zero count as zero
    private boolean isSmall(float positionOffset) {
        return Math.abs(positionOffset) < 0.0001;
    }

    public State getState() {
        return mState;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        // The reported position is the left-hand page. On page 2, dragging toward page 3 reports 2
        // (going right), while dragging toward page 1 reports 1 (going left).
        if (mState == State.IDLE && positionOffset > 0) {
            oldPage = getCurrentItem();
            mState = position == oldPage ? State.GOING_RIGHT
                    : State.GOING_LEFT;
        }
        // Rechecked on every frame so that a drag which reverses direction flips the state.
        boolean goingRightFrag = position == oldPage;
        if (mState == State.GOING_RIGHT && !goingRightFrag) {
            mState = State.GOING_LEFT;
        } else if (mState == State.GOING_LEFT
                && goingRightFrag) {
            mState = State.GOING_RIGHT;
        }

        float roundedOffset = isSmall(positionOffset) ? 0 : positionOffset;

        // The state is updated before super notifies page-change listeners, so they see the
        // current direction. It returns to IDLE only once the page settles.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        if (roundedOffset == 0) {
            mState = State.IDLE;
        }
    }

    public enum State {
        IDLE, GOING_LEFT, GOING_RIGHT
    }
}
