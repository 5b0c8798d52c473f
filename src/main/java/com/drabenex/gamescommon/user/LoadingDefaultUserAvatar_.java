/*
 * Inflates the avatar layout into itself when inflation finishes, then binds the progress bar and
 * runs initViews through a per-instance view-change notifier. Each constructor registers the view
 * with that notifier before any layout exists.
 */
package com.drabenex.gamescommon.user;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingDefaultUserAvatar_ extends LoadingDefaultUserAvatar
        implements OnViewChangedListener
{

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return LoadingDefaultUserAvatar_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoadingDefaultUserAvatar_(Context context) {
        super(context);
        init_();
    }

    public LoadingDefaultUserAvatar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches this listener to
        // it. It then restores whichever notifier was current, so an enclosing view's registration
        // is left undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Stops the layout from being inflated twice if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.common_user_loading_default_avatar, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        initViews();
    }

}
