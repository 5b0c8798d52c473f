/*
 * Wires NavigationPanelItemView through the AndroidAnnotations runtime. The constructor injects
 * the credentials manager and preferences singletons and registers this view as a listener; the
 * first onFinishInflate then inflates the row layout into this view and notifies, which calls
 * onViewChanged to look up the child views and apply configure. Child view fields stay null until
 * that inflation finishes.
 */
package com.drabenex.gamescommon.menu.navigation;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationPanelItemView_
        extends NavigationPanelItemView
        implements OnViewChangedListener {

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return NavigationPanelItemView_.this.findViewById(id); } };

    /**
     * Keeps the layout from being inflated and bound twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavigationPanelItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.navigation_panel_item_layout, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current so the registration below attaches to it; the
        // previous notifier is restored at the end, leaving the global current notifier as it was
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups need the layout already inflated; an id missing from the layout leaves its field
        // null.
        iconSwitcher = (ViewSwitcher) hasViews.findViewById(R.id.icon_switcher);
        counter = (TextView) hasViews.findViewById(R.id.counter_item);
        icon = (ImageView) hasViews.findViewById(R.id.icon_item);
        newText = hasViews.findViewById(R.id.new_item);
        avatar = (ImageView) hasViews.findViewById(R.id.avatar);
        title = (CustomFontTextView) hasViews.findViewById(R.id.text_item);
        configure();
    }
}
