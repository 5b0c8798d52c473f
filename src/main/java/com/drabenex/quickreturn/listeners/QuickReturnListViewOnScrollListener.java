/*
 * Moves a header or footer view by the list's scroll distance between onScroll calls. It works out
 * how far the first visible row moved, even across a change of which row is first, and keeps the
 * translation between zero and minus the view's height. The previous first row's index, top and
 * height are kept for the next call, and all start at zero.
 */
package com.drabenex.quickreturn.listeners;

import android.view.View;
import android.widget.AbsListView;

/**
 * Slides the quick return view up out of sight while the list scrolls down, and back in as it scrolls up.
 */
public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {

    private final View mQuickReturnView;
    private int mTranslation;
    private int mPrevFirstVisibleItem;
    private int mPrevTop;
    private int mPrevHeight;

    public QuickReturnListViewOnScrollListener(View quickReturnView) {
        mQuickReturnView = quickReturnView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        // An empty list has no row to measure, so nothing moves.
        if (first == null) {
            return;
        }
        int top = first.getTop();
        int diff;
        if (firstVisibleItem > mPrevFirstVisibleItem) {
            // The old first row has scrolled off, so its bottom (prevTop + prevHeight) is the
            // reference. For example, prevTop -90 and prevHeight 100 give a bottom of 10, and a
            // new top of -5 gives diff -15.
            diff = top - (mPrevTop + mPrevHeight);
        } else if (firstVisibleItem < mPrevFirstVisibleItem) {
            // The new first row sits just above the old one, so the old top should equal this
            // row's top plus its height.
            diff = top - (mPrevTop - first.getHeight());
        } else {
            diff = top - mPrevTop;
        }
        mPrevFirstVisibleItem = firstVisibleItem;
        mPrevTop = top;
        mPrevHeight = first.getHeight();

        // Clamped to [-height, 0]. For example, with height 50, translation -40 and diff -15, the
        // sum of -55 becomes -50, fully hidden.
        mTranslation = Math.max(-mQuickReturnView.getHeight(), Math.min(0, mTranslation + diff));
        mQuickReturnView.setTranslationY(mTranslation);
    }
}
