/*
 * Inflates the grid cell layout into the view and fills the parent's child-view fields through an
 * AndroidAnnotations notifier. init_ registers the view on its own notifier, and onFinishInflate
 * inflates the layout once and fires that notifier. The notifier then calls onViewChanged, which
 * looks up the icon, progress bar and title by id. build is the way to create a cell in code,
 * because a bare constructor leaves those fields null until onFinishInflate runs.
 */
package com.drabenex.gamescommon.achievements.ui;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementGridItemView_ extends AchievementGridItemView
		implements OnViewChangedListener {

   private final HasViews views_ = new HasViews() { public View findViewById(int id) { return AchievementGridItemView_.this.findViewById(id); } };

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Keeps the layout from being inflated twice when onFinishInflate is called both by build and
	 * again later.
	 */
	private boolean alreadyInflated_ = false;

	public AchievementGridItemView_(Context context) {
		super(context);
		init_();
	}

	public AchievementGridItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public AchievementGridItemView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static AchievementGridItemView build(Context context) {
		AchievementGridItemView_ instance = new AchievementGridItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	private void init_() {
		// Installing this view's notifier around the static register call makes the registration
		// land on onViewChangedNotifier_, and restoring the previous notifier afterwards leaves
		// the global one unchanged.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.achievements_grid_item_layout, this);
			onViewChangedNotifier_.notifyViewChanged(views_);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		achievementIcon = ((ImageView) hasViews.findViewById(R.id.achievement_icon));
		achievementProgressBar = ((ProgressBar) hasViews.findViewById(R.id.achievement_progress_bar));
		title = ((TextView) hasViews.findViewById(R.id.title));
	}

}
