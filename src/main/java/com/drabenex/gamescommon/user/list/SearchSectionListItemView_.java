/*
 * Builds the section header row by inflating the header layout into itself once and then binding
 * the text view and container fields. The constructors register this view as the listener on its
 * own notifier. onFinishInflate inflates the layout and fires that notifier, and onViewChanged
 * then looks up the child views. The fields stay null until inflation has finished.
 */
package com.drabenex.gamescommon.user.list;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchSectionListItemView_ extends SearchSectionListItemView
        implements OnViewChangedListener {

    /**
     * Lets the notifier look up children by id within this view.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return SearchSectionListItemView_.this.findViewById(id); } };

    /**
     * Stops the layout from being inflated a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchSectionListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SearchSectionListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // This view's notifier is swapped in only while registering, so the listener lands on it;
        // the notifier that was active before is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.new_game_friends_section_layout, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sectionTextView = (TextView) hasViews.findViewById(R.id.section_text_view);
        container = hasViews.findViewById(R.id.section_container);
    }
}
