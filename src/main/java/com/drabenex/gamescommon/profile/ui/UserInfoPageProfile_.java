/*
 * Inflates the profile layout into the view and binds its fields through the AndroidAnnotations
 * notifier. Construction registers the view on its own notifier. onFinishInflate, reached from XML
 * inflation or from build(), inflates once and fires that notifier, which calls onViewChanged to
 * look up the three text views by id.
 */
package com.drabenex.gamescommon.profile.ui;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoPageProfile_ extends UserInfoPageProfile
        implements OnViewChangedListener {

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return UserInfoPageProfile_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserInfoPageProfile_(Context context) {
        super(context);

        init_();
    }

    public UserInfoPageProfile_(Context context, AttributeSet attrs) {
        super(context, attrs);

        init_();
    }

    /**
     * Views created in code get no onFinishInflate from an inflater, so build calls it to inflate
     * the layout and bind the fields before returning.
     */
    public static UserInfoPageProfile build(Context context) {
        UserInfoPageProfile_ instance = new UserInfoPageProfile_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The register call is static and targets whichever notifier is current, so the view's own
        // notifier is swapped in for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Prevents inflating the layout twice when both an inflater and build call this method.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_info_page_profile, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        username = ((UsernameCustomFontTextView) hasViews.findViewById(R.id.username));
        description = ((CustomFontTextView) hasViews.findViewById(R.id.description));
        nationality = ((CustomFontTextView) hasViews.findViewById(R.id.nationality));
    }

}
