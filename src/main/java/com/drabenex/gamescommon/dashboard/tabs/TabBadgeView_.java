/*
 * Subclass that completes TabBadgeView's setup. At construction it injects the shared
 * NotificationBadgeManager_ and registers itself to be told when its views are ready. The first
 * time inflation finishes, it inflates the tab item layout into itself and then binds the icon,
 * title and badge container fields from that layout. Those fields stay null until onFinishInflate
 * has run, so anything that touches mTabImage before then would fail.
 */
package com.drabenex.gamescommon.dashboard.tabs;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabBadgeView_
    extends TabBadgeView
    implements OnViewChangedListener
{


    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return TabBadgeView_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TabBadgeView_(Context context) {
        super(context);
        init_();
    }

    public TabBadgeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TabBadgeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TabBadgeView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        // The view's own notifier is installed only while injecting, and the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers with the notifier installed just above, so onViewChanged runs when that
        // notifier fires in onFinishInflate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mNotificationBadgeManager = NotificationBadgeManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the layout inflate into this view only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The child layout must exist before the notification, otherwise the id lookups in
            // onViewChanged would find nothing.
            inflate(getContext(), R.layout.dashboard_tabs_item_layout, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through views_, which searches this view's own hierarchy.
        mTabImage = ((ImageView) hasViews.findViewById(R.id.tab_image));
        mTabText = ((TextView) hasViews.findViewById(R.id.tab_text));
        mTabBadgeContainer = ((ViewGroup) hasViews.findViewById(R.id.tab_badge_container));
    }

}
