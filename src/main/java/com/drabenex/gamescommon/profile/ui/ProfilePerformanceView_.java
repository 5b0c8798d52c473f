/*
 * Concrete ProfilePerformanceView that inflates the profile_performance layout into itself and
 * binds the three text views. Each constructor registers this view with its own notifier. When
 * inflation finishes, the notifier calls onViewChanged, which binds the fields and runs init to
 * hide them. Code must construct this class rather than the base, or the fields stay null.
 */
package com.drabenex.gamescommon.profile.ui;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfilePerformanceView_ extends ProfilePerformanceView
         implements OnViewChangedListener
{

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return ProfilePerformanceView_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfilePerformanceView_(Context context) {
        super(context);
        init_();
    }

    public ProfilePerformanceView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfilePerformanceView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // The static notifier is swapped for this view's own only during registration and then
        // restored, so the listener lands on onViewChangedNotifier_ alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the layout inflation and view binding happen only on the first call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.profile_performance, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        wonText = ((CustomFontTextView) hasViews.findViewById(R.id.wonText));
        resignedText = ((CustomFontTextView) hasViews.findViewById(R.id.resignedText));
        lostText = ((CustomFontTextView) hasViews.findViewById(R.id.lostText));
        init();
    }

}
