/*
 * Subclass of ShopHeader that supplies its dependencies. Each constructor fetches the analytics
 * manager while its own view-change notifier is installed, then restores the previous one.
 * onFinishInflate inflates R.layout.shop_header into the view once and tells registered listeners
 * the views are ready, which ShopHeader.init relies on when attached.
 */
package com.drabenex.apalabrados.views;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopHeader_ extends ShopHeader {

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return ShopHeader_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShopHeader_(final Context context) {
        super(context);
        init_();
    }

    public ShopHeader_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        mApalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
	public void onFinishInflate() {
        // Keeps the layout from being inflated a second time if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.shop_header, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
	}

}
