/*
 * Subclass of FlagItemView that inflates the flag item layout into itself and binds the three
 * child views through the OnViewChangedNotifier API. Each constructor registers this view as a
 * listener on its own notifier. The first onFinishInflate then inflates the layout and notifies,
 * which makes onViewChanged assign the fields.
 */
package com.drabenex.gamescommon.view;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlagItemView_
		extends FlagItemView
		implements OnViewChangedListener {

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return FlagItemView_.this.findViewById(id); } };

	private boolean alreadyInflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public FlagItemView_(Context context) {
		super(context);
		init_();
	}

	public FlagItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public FlagItemView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	/**
	 * Creating the view in code does not trigger onFinishInflate, so it is called directly to
	 * inflate and bind the children before the view is returned.
	 */
	public static FlagItemView build(Context context) {
        FlagItemView_ instance = new FlagItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

	/**
	 * Putting this instance's notifier in place makes the static register call attach to it; the
	 * previous notifier is then restored.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onFinishInflate() {
		// The flag prevents a second inflate, which would add the layout's children again.
		if (!alreadyInflated) {
			alreadyInflated = true;
			inflate(getContext(), R.layout.common_flag_item_layout, this);
			onViewChangedNotifier.notifyViewChanged(views_);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mFlagTick = (ImageView) hasViews.findViewById(R.id.flag_tick);
		mFlagName = (TextView) hasViews.findViewById(R.id.flag_name);
		mFlagImage = (ImageView) hasViews.findViewById(R.id.flag_image);
	}

}
