/*
 * Subclass that inflates the header layout into the view and binds its child views before
 * HeaderSection.init runs. Each constructor registers the view as a listener on its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and notifies that notifier,
 * which calls onViewChanged to look up the children and call init. The build methods cover views
 * created in code, whose onFinishInflate is not called by layout inflation.
 */
package com.drabenex.apalabrados.views;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.apalabrados.model.Tournament;
import com.drabenex.apalabrados.pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeaderSection_
    extends HeaderSection
    implements OnViewChangedListener
{
    /**
     * Lets the notifier look up children through this view's findViewById.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return HeaderSection_.this.findViewById(id); } };

    /**
     * Stops the layout from being inflated a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HeaderSection_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HeaderSection_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public HeaderSection_(Context context, Tournament tournament) {
        super(context, tournament);
        init_();
    }

    public HeaderSection_(Context context, Section section) {
        super(context, section);
        init_();
    }

    public static HeaderSection build(Context context, Tournament tournament) {
        HeaderSection_ instance = new HeaderSection_(context, tournament);
        // Called by hand because the framework calls onFinishInflate only after inflating a view
        // from XML; without this call the child fields would stay null.
        instance.onFinishInflate();
        return instance;
    }

    public static HeaderSection build(Context context, Section section) {
        HeaderSection_ instance = new HeaderSection_(context, section);
        instance.onFinishInflate();
        return instance;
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
            inflate(getContext(), R.layout.header_white, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // Binding must finish before init, because loadData and loadTournament use each of these
        // views.
        roundTextView = ((TextView) hasViews.findViewById(R.id.round));
        tournamentIcon = ((ImageView) hasViews.findViewById(R.id.tournament_icon));
        trashView = ((ImageView) hasViews.findViewById(R.id.item_trash));
        background = hasViews.findViewById(R.id.header_background);
        header = ((TextView) hasViews.findViewById(R.id.title));
        init();
    }

}
