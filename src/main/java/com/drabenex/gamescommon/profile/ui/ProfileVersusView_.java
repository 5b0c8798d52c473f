/*
 * Concrete ProfileVersusView that inflates the profile_versus layout into itself and binds its
 * seven views. Each constructor registers this view with its own notifier, and the first
 * onFinishInflate inflates and notifies so that onViewChanged assigns the fields. No init hook
 * runs afterwards, so setters such as setWinsAndLoses must be called only after inflation has
 * finished.
 */
package com.drabenex.gamescommon.profile.ui;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.tools.widget.ProfileProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileVersusView_ extends ProfileVersusView
         implements OnViewChangedListener
{

    /**
     * Delegates lookups to this view, so the views found are the children just inflated into it.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return ProfileVersusView_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileVersusView_(Context context) {
        super(context);
        init_();
    }

    public ProfileVersusView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileVersusView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Swapping in onViewChangedNotifier_ only around the registration ties this listener to
        // this instance's notifier and leaves the previous static notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The guard makes the layout inflation and view binding happen only once per instance.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.profile_versus, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        totalValue = ((TextView) hasViews.findViewById(R.id.totalValue));
        totalText = ((TextView) hasViews.findViewById(R.id.totalText));
        versusSectionTitle = ((TextView) hasViews.findViewById(R.id.versusSectionTitle));
        containerProgressVersus = hasViews.findViewById(R.id.containerProgressVersus);
        youWonText = ((TextView) hasViews.findViewById(R.id.youWonText));
        versusProgressBar = ((ProfileProgressBar) hasViews.findViewById(R.id.versusProgressBar));
        youLostText = ((TextView) hasViews.findViewById(R.id.youLostText));
    }

}
