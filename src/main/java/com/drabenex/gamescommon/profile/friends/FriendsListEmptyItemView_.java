/*
 * Builds a FriendsListEmptyItemView in code. The constructor registers this view with its own
 * change notifier. build then runs onFinishInflate, which inflates friends_list_empty_item_layout
 * into the view and triggers onViewChanged to bind name.
 */
package com.drabenex.gamescommon.profile.friends;


import android.view.View;
import android.content.Context;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsListEmptyItemView_
    extends FriendsListEmptyItemView
    implements OnViewChangedListener
{

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return FriendsListEmptyItemView_.this.findViewById(id); } };

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FriendsListEmptyItemView_(Context context) {
        super(context);
        init_();
    }

    public static FriendsListEmptyItemView build(Context context) {
        FriendsListEmptyItemView_ view = new FriendsListEmptyItemView_(context);
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below lands on it, then restores
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.friends_list_empty_item_layout, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up the title by id; the field is null if the layout has no view with that id.
        name = ((TextView) hasViews.findViewById(R.id.friends_list_item_tittle));
    }

}
