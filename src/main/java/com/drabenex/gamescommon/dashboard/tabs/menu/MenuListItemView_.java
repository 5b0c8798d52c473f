/*
 * Concrete row view that inflates R.layout.menu_fragment_item into itself and binds the base class
 * fields. Constructors call init_, which obtains the credentials and badge managers; build, or the
 * framework's own onFinishInflate, then inflates the layout once and fires onViewChanged to look
 * up the four child views. The widget fields stay null until that inflation step has run.
 */
package com.drabenex.gamescommon.dashboard.tabs.menu;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.tabs.BadgeView;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuListItemView_ extends MenuListItemView implements OnViewChangedListener {

    /**
     * Gives the notifier a lookup that searches this view's own hierarchy.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return MenuListItemView_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuListItemView_(Context context) {
        super(context);
        init_();
    }

    public MenuListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MenuListItemView build(Context context) {
        MenuListItemView_ instance = new MenuListItemView_(context);
        // Created in code, the framework never calls onFinishInflate, so calling it here triggers
        // inflation and binding.
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier so the listener registration lands on it, then restores
        // the previous notifier at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        mBadgeNotificationManager = NotificationBadgeManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Guard so the layout is inflated only once if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.menu_fragment_item, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from notifyViewChanged right after inflation, so these lookups find the layout's
        // children.
        icon = (ImageView) hasViews.findViewById(R.id.icon_item);
        counter = (BadgeView) hasViews.findViewById(R.id.counter_item);
        newItem = (TextView) hasViews.findViewById(R.id.new_item);
        text = (TextView) hasViews.findViewById(R.id.text_item);
    }
}
