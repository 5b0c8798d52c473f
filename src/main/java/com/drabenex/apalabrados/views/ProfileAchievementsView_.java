/*
 * Subclass that inflates the achievements layout into the view and binds its child views before
 * ProfileAchievementsView.init runs. Each constructor registers the view as a listener on its own
 * OnViewChangedNotifier. When onFinishInflate runs, it inflates the layout once and notifies that
 * notifier, which calls onViewChanged to assign the eight child fields and then init. Until
 * onFinishInflate has run, the fields are null and the setters cannot be used.
 */
package com.drabenex.apalabrados.views;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileAchievementsView_
    extends ProfileAchievementsView
    implements OnViewChangedListener
{
    /**
     * Lets the notifier look up children through this view's findViewById.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return ProfileAchievementsView_.this.findViewById(id); } };

    /**
     * Stops the layout from being inflated again, which would add a second copy of the children,
     * if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileAchievementsView_(Context context) {
        super(context);
        init_();
    }

    public ProfileAchievementsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileAchievementsView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration lands on it, then restores the
        // previous notifier so registrations by other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.profile_achievements, this);
            // Notifying right after inflation lets onViewChanged find the new children before the
            // superclass finishes.
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // Every field init touches must be assigned before the init call at the end, or it would
        // dereference null.
        flagBestGame = ((ImageView) hasViews.findViewById(R.id.flagBestGame));
        flagTopRound = ((ImageView) hasViews.findViewById(R.id.flagTopRound));
        flagLongestWord = ((ImageView) hasViews.findViewById(R.id.flagLongestWord));
        scoreBestGame = ((CustomFontTextView) hasViews.findViewById(R.id.scoreBestGame));
        scoreTopRound = ((CustomFontTextView) hasViews.findViewById(R.id.scoreTopRound));
        firstScoreTitle = ((TextView) hasViews.findViewById(R.id.firstScoreTitle));
        longestWord = ((CustomFontTextView) hasViews.findViewById(R.id.longestWord));
        secondScoreTitle = ((TextView) hasViews.findViewById(R.id.secondScoreTitle));
        init();
    }

}
