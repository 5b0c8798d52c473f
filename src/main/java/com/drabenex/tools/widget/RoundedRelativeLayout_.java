/*
 * Subclass of RoundedRelativeLayout that adds a notifier step to construction and to the first
 * onFinishInflate, leaving drawing unchanged. Its init_ swaps in a private notifier and puts the
 * previous one straight back without registering a listener. Its onFinishInflate sends one
 * view-changed notification before the usual finish.
 */
package com.drabenex.tools.widget;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoundedRelativeLayout_ extends RoundedRelativeLayout
{

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return RoundedRelativeLayout_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public RoundedRelativeLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public RoundedRelativeLayout_(Context context) {
        super(context);
        init_();
    }

    public RoundedRelativeLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag limits the notification to the first onFinishInflate call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

}
