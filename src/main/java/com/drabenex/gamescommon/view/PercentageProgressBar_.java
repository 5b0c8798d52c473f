/*
 * Inflates percentage_progress_bar into the parent bar and binds its three child fields, using the
 * AndroidAnnotations notifier mechanism. The constructors register this view with its own
 * notifier. The first onFinishInflate then inflates the layout and fires that notifier, which
 * calls onViewChanged to look up the children.
 */
package com.drabenex.gamescommon.view;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PercentageProgressBar_
    extends PercentageProgressBar
    implements OnViewChangedListener
{

    /**
     * Looks up ids within this view's own subtree, so binding finds the children that were just
     * inflated.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return PercentageProgressBar_.this.findViewById(id); } };

    /**
     * Makes sure the layout is inflated only once, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PercentageProgressBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PercentageProgressBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Registration goes to whichever notifier is currently installed statically. Swapping in
        // this view's own notifier and then restoring the previous one keeps this listener out of
        // any other view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.percentage_progress_bar, this);
            // Binds the child fields before super.onFinishInflate returns.
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progress_bar));
        progressNumber = ((TextView) hasViews.findViewById(R.id.progress_number));
        dummyView = hasViews.findViewById(R.id.dummy_view);
    }

}
