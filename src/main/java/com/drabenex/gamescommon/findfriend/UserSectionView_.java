/*
 * Builds a UserSectionView by inflating its layout into itself and binding the title and container
 * views through an OnViewChangedNotifier. The constructor registers the view as a listener on its
 * own notifier. onFinishInflate then inflates once and notifies, which calls onViewChanged to set
 * the fields. Create instances with build so the fields are set before loadData runs.
 */
package com.drabenex.gamescommon.findfriend;


import android.view.View;
import android.content.Context;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSectionView_ extends UserSectionView
        implements OnViewChangedListener {

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return UserSectionView_.this.findViewById(id); } };

    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public UserSectionView_(Context context) {
        super(context);
        init_();
    }

    public static UserSectionView build(Context context) {
        UserSectionView_ userSectionView = new UserSectionView_(context);
        // Calling onFinishInflate directly performs the inflation for views created in code rather
        // than from XML.
        userSectionView.onFinishInflate();
        return userSectionView;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents a second inflation if the framework also calls onFinishInflate.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.new_game_friends_section_layout, this);
            onViewChangedNotifier.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        container = hasViews.findViewById(R.id.section_container);
        sectionTextView = ((TextView)hasViews.findViewById(R.id.section_text_view));
    }
}
