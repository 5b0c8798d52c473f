/*
 * Inflates the list row layout into the view and fills the parent's child-view fields through an
 * AndroidAnnotations notifier. The constructor registers the view on its private notifier, and
 * onFinishInflate inflates the row layout once, then fires the notifier. onViewChanged then looks
 * up each child by id. Code that creates rows should use build, which runs onFinishInflate
 * straight away, so that bind can be called on the result.
 */
package com.drabenex.gamescommon.achievements.ui;


import android.view.View;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementItemView_ extends AchievementItemView
		implements OnViewChangedListener {

   private final HasViews views_ = new HasViews() { public View findViewById(int id) { return AchievementItemView_.this.findViewById(id); } };

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Set on the first onFinishInflate so that a later call from the framework does not inflate
	 * the row a second time.
	 */
	private boolean alreadyInflated_ = false;

	public AchievementItemView_(Context context) {
		super(context);
		init_();
	}

	public static AchievementItemView build(Context context) {
		AchievementItemView_ instance = new AchievementItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	private void init_() {
		// The registration goes to onViewChangedNotifier_ because it is the current notifier
		// during the register call, and the previous global notifier is put back right after.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.achievements_list_item_layout, this);
			onViewChangedNotifier_.notifyViewChanged(views_);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup searches this row's inflated layout, and each cast needs the view with that
		// id to be of the stated type.
		description = (TextView) hasViews.findViewById(R.id.description);
		achievementIcon = (ImageView) hasViews.findViewById(R.id.achievement_icon);
		title = (TextView) hasViews.findViewById(R.id.title);
		rewardCoins = (TextView) hasViews.findViewById(R.id.reward_coins);
		rightInfoContainer = (ViewSwitcher) hasViews.findViewById(R.id.right_info_container);
		completedPercentage = (TextView) hasViews.findViewById(R.id.completed_percentage);
		achievementRewardsRequirement = (LinearLayout) hasViews.findViewById(R.id.achievement_rewards_requirement);
	}

}
