/*
 * Completes the achievement row by supplying its achievements manager at construction, then
 * inflating the row layout and binding the four grid items once inflation finishes. The
 * constructor registers this view with its own change notifier. onFinishInflate inflates the
 * layout and fires that notifier, which calls onViewChanged to look the items up by id.
 */
package com.drabenex.gamescommon.profile.newui;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.R;
import com.drabenex.gamescommon.achievements.ui.AchievementGridItemView;
import com.drabenex.gamescommon.achievements.ui.AchievementsManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementsProfileListItemView_ extends AchievementsProfileListItemView
        implements OnViewChangedListener {

    /**
     * Lets notifier listeners search this view's own tree for ids.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return AchievementsProfileListItemView_.this.findViewById(id); } };

    /**
     * Guards against a second onFinishInflate, which would otherwise inflate the layout again and
     * add duplicate children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public AchievementsProfileListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // replaceNotifier installs this view's notifier and returns the one it replaced; the
        // registration below goes to whichever notifier is current, so it must follow this swap.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAchievementsManager = AchievementsManager_.getInstance_(getContext());
        // Putting the earlier notifier back leaves other code's registrations unaffected by this
        // view.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.new_achievements_list_item_layout, this);
            // Runs only after inflation, so the ids looked up in onViewChanged can exist.
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null and leaves that field null; a view of the wrong type throws
        // ClassCastException here.
        achievement02 = (AchievementGridItemView) hasViews.findViewById(R.id.grid_item_02);
        achievement01 = (AchievementGridItemView) hasViews.findViewById(R.id.grid_item_01);
        achievement04 = (AchievementGridItemView) hasViews.findViewById(R.id.grid_item_04);
        achievement03 = (AchievementGridItemView) hasViews.findViewById(R.id.grid_item_03);
    }
}
