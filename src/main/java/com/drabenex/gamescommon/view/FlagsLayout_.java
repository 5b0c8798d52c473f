/*
 * Generated subclass that wires FlagsLayout. Each constructor injects the shared preferences
 * instance and registers the view as its own view-change listener. The first onFinishInflate fires
 * the notifier, which calls afterView to read the row settings. Later inflate callbacks do not
 * repeat it.
 */
package com.drabenex.gamescommon.view;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlagsLayout_ extends FlagsLayout implements OnViewChangedListener {

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return FlagsLayout_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FlagsLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public FlagsLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FlagsLayout_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public FlagsLayout_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // The static registration targets whichever notifier is current, so this instance's
        // notifier is installed briefly and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        mPreferences = DrabenexGamesPreferences_.getInstance_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes afterView run once per instance.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterView();
    }

}
