package com.drabenex.quickreturn.listeners;

import android.view.View;
import android.widget.ScrollView;

import com.drabenex.quickreturn.views.NotifyingScrollView;

/**
 * Slides the quick return view up out of sight while the scroll view scrolls down, and back in as it scrolls up.
 */
public class QuickReturnScrollViewOnScrollChangedListener implements NotifyingScrollView.OnScrollChangedListener {

    private final View mQuickReturnView;
    private int mTranslation;

    public QuickReturnScrollViewOnScrollChangedListener(View quickReturnView) {
        mQuickReturnView = quickReturnView;
    }

    @Override
    public void onScrollChanged(ScrollView view, int l, int t, int oldl, int oldt) {
        mTranslation = Math.max(-mQuickReturnView.getHeight(), Math.min(0, mTranslation + oldt - t));
        mQuickReturnView.setTranslationY(mTranslation);
    }
}
