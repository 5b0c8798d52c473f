/*
 * Concrete ProfileUserPagerHeader that injects three shared managers and inflates the
 * profile_user_pager_header layout into itself. It then binds the pager, its page indicator, the
 * overlay and the background image. Construction registers the listener and fills the managers.
 * The first onFinishInflate then inflates and notifies, which binds the views before the base init
 * runs.
 */
package com.drabenex.gamescommon.profile.ui;


import android.view.View;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileUserPagerHeader_ extends ProfileUserPagerHeader
         implements OnViewChangedListener
{

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return ProfileUserPagerHeader_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Only the Context and Context-plus-attributes constructors exist, so there is no constructor
     * taking a default style.
     */
    public ProfileUserPagerHeader_(Context context) {
        super(context);
        init_();
    }

    public ProfileUserPagerHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The managers are set during construction, before any view is bound, so they are already
        // available when init runs after inflation.
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        mFacebookManager = FacebookManager_.getInstance_(getContext());
        mFacebookActions = FacebookActions_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Guarded by alreadyInflated_, so the layout is added and the views are bound at most once
        // per instance.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.profile_user_pager_header, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        pageIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.profile_page_indicator));
        pager = ((ViewPager) hasViews.findViewById(R.id.profile_user_pager));
        overlay = hasViews.findViewById(R.id.overlay);
        profileBackground = ((ImageView) hasViews.findViewById(R.id.profile_background));
        init();
    }

}
