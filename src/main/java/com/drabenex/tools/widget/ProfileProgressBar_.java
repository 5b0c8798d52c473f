/*
 * Subclass that builds ProfileProgressBar's content. It inflates the profile_progress_bar layout
 * into itself once, looks up the child views by id, stores them in the parent's fields and calls
 * initialize to set both labels to 0. The parent's animation and detach code relies on these
 * fields, so they must not be used before onFinishInflate has run.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileProgressBar_ extends ProfileProgressBar
    implements OnViewChangedListener
{

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return ProfileProgressBar_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ProfileProgressBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ProfileProgressBar_(Context context) {
        super(context);
        init_();
    }

    public ProfileProgressBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Swaps in this view's own notifier just long enough to register the view as its listener,
        // then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and view binding happen at most once, even if onFinishInflate
        // runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.profile_progress_bar, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtLoses = ((TextView) hasViews.findViewById(R.id.txtLoses));
        mDummyView = hasViews.findViewById(R.id.dummy_view);
        mTxtWin = ((TextView) hasViews.findViewById(R.id.txtWin));
        mProgressBarWin = ((ProgressBar) hasViews.findViewById(R.id.progress_bar_win));
        mProgressBarLoss = ((ProgressBar) hasViews.findViewById(R.id.progress_bar_loss));
        initialize();
    }

}
