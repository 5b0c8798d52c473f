/*
 * Extends NavigationPanel by injecting the analytics logger singleton during construction and, on
 * the first onFinishInflate, notifying view-change listeners with a lookup backed by this view. It
 * inflates no layout of its own.
 */
package com.drabenex.gamescommon.menu.navigation;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.tools.logging.AnalyticsLogger_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationPanel_
    extends NavigationPanel {

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return NavigationPanel_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    public NavigationPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NavigationPanel_(
        Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // Guarded so listeners are notified at most once even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this view's notifier during injection and restoring the old one afterwards
        // leaves the global current notifier unchanged once construction ends.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

}
