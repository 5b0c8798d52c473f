/*
 * Auto-scrolling pager that lets an outside listener see each touch event reaching the intercept
 * stage. Whether the pager intercepts the event is still decided by the parent class.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.drabenex.widget.viewpager.AutoScrollViewPager;

public class BannerAutoScrollViewPager extends AutoScrollViewPager {

    private OnInterceptTouchEventListener mOnInterceptTouchListener;

    public BannerAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAutoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener only observes the event. Its call has no effect on the returned value.
        if (mOnInterceptTouchListener != null) {
            mOnInterceptTouchListener.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * BannerSlideShow passes its stored listener here once its views exist.
     */
    public void setOnInterceptTouchListener(OnInterceptTouchEventListener listener) {
        mOnInterceptTouchListener = listener;
    }

    public interface OnInterceptTouchEventListener {
        void onInterceptTouchEvent(MotionEvent event);
    }
}
