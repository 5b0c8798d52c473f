/*
 * A ScrollView that can apply a pending scroll position at the next layout pass, and that has a
 * polling task which reports when the scroll position is back at the top.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ResponsiveScrollView extends ScrollView {
    OnScrollStoppedListener onScrollStoppedListener;

    /**
     * Delay in milliseconds between checks by scrollerTask.
     */
    int newCheck = 100;

    private int onLayoutScrollX = 0;

    private int onLayoutScrollY = 0;

    public ResponsiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once posted, it re-posts itself every newCheck milliseconds while scrollY is not zero, and
     * it stops at the top even when no listener is set.
     */
    Runnable scrollerTask = new Runnable() {
        public void run() {
            if (getScrollY() == 0) {
                //Position achieved.
                if(onScrollStoppedListener!=null){
                    onScrollStoppedListener.onScrollStopped();
                }
            } else {
                //Position is in progress, check again.
                postDelayed(scrollerTask, newCheck);
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent lays out the children first, so scrollTo can clamp against the real content
        // size.
        super.onLayout(changed, l, t, r, b);

        // Only positive coordinates count, so a request of (0, 0) does nothing. For example,
        // setScrollOnLayout(0, 300) scrolls to y=300 on the next layout and then clears itself, so
        // later layouts don't jump back.
        if (onLayoutScrollX > 0 || onLayoutScrollY > 0) {
            scrollTo(onLayoutScrollX, onLayoutScrollY);
            setScrollOnLayout(0, 0);
        }
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener onScrollStoppedListener){
        this.onScrollStoppedListener = onScrollStoppedListener;
    }

    public void setScrollOnLayout(int x, int y) {
        onLayoutScrollX = x;
        onLayoutScrollY = y;
    }

    public interface OnScrollStoppedListener{
        void onScrollStopped();
    }
}
