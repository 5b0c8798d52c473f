package com.drabenex.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages may turn by themselves; isManualSlide tells that the user dragged it to the page shown.
 */
public class AutoScrollViewPager extends ViewPager {

    public boolean isManualSlide;

    private final Handler mHandler = new Handler();

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            isManualSlide = true;
        }
        return super.onTouchEvent(ev);
    }
}
