/*
 * Generated subclass that wires BannerSlideShow. The constructor injects the analytics logger,
 * persistence manager and credentials manager and registers this view with its own notifier.
 * onFinishInflate inflates the banner layout into this view once and fires that notifier. That
 * calls onViewChanged, which binds the pager and indicator and then runs afterViews.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BannerSlideShow_ extends BannerSlideShow implements OnViewChangedListener {

    /**
     * Looks up view ids inside this view for the notifier.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return BannerSlideShow_.this.findViewById(id); } };

    /**
     * Keeps a repeated onFinishInflate from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BannerSlideShow_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Makes this view's notifier current so the registration below attaches to it. The
        // previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getContext());
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(getContext());
        mCredentialManager = CredentialsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates dashboard_banner_pager with this view as parent before notifying listeners.
            inflate(getContext(), R.layout.dashboard_banner_pager, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((BannerAutoScrollViewPager) hasViews.findViewById(R.id.banner_view_pager));
        mPageIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.banner_page_indicator));
        // Called last, after both view fields are set, because afterViews uses them.
        afterViews();
    }

}
