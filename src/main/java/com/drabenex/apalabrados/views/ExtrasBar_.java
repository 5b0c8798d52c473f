/*
 * Connects an ExtrasBar subclass to its views. Construction fetches the analytics manager
 * instance. The first onFinishInflate then looks up the coin image and text, the coin holder and
 * three ExtrasBarButtons by id, and calls the inherited init() after that. init_ briefly installs
 * this view's own notifier so the listener registration lands on it, then puts back the previous
 * one. views_ sends id lookups to this view.
 */
package com.drabenex.apalabrados.views;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExtrasBar_ extends ExtrasBar implements OnViewChangedListener {

   private final HasViews views_ = new HasViews() { public View findViewById(int id) { return ExtrasBar_.this.findViewById(id); } };

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ExtrasBar_(Context context) {
		super(context);
		init_();
	}

	public ExtrasBar_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		mApalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onFinishInflate() {
		// The guard means binding and init() run only once even if inflation finishes again;
		// binding runs before super.onFinishInflate, so the fields are already set when that call
		// runs.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			onViewChangedNotifier_.notifyViewChanged(views_);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		imgCoins = (ImageView) hasViews.findViewById(R.id.image_coins);
		btnValidate = (ExtrasBarButton) hasViews.findViewById(R.id.extra_validate_button);
		btnDictionary = (ExtrasBarButton) hasViews.findViewById(R.id.extra_dictionary_button);
		txtCoins = (TextView) hasViews.findViewById(R.id.extra_coins);
		btnStockPile = (ExtrasBarButton) hasViews.findViewById(R.id.extra_letters_button);
		coinsHolder = (RelativeLayout) hasViews.findViewById(R.id.extra_coins_holder);
		init();
	}

}
