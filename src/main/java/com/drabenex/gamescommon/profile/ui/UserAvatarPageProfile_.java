/*
 * Extends UserAvatarPageProfile so its layout is inflated into itself once and its view fields and
 * button click handlers are bound. Each constructor registers the instance on its own notifier.
 * onFinishInflate inflates user_avatar_page_profile and fires that notifier, which leads to
 * onViewChanged. Views created in code go through build, which calls onFinishInflate itself.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserAvatarPageProfile_
    extends UserAvatarPageProfile
    implements OnViewChangedListener
{

    /**
     * Lets the notifier search this view group, which does not itself implement HasViews.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return UserAvatarPageProfile_.this.findViewById(id); } };

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserAvatarPageProfile_(Context context) {
        super(context);
        init_();
    }

    public UserAvatarPageProfile_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static UserAvatarPageProfile build(Context context) {
        UserAvatarPageProfile_ instance = new UserAvatarPageProfile_(context);
        // A view created in code gets no inflate callback from the framework, so the call is made
        // here to load the layout and bind fields.
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this notifier current just long enough to register this view on it, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached directly to this view group.
            inflate(getContext(), R.layout.user_avatar_page_profile, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        // The parent's onFinishInflate runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editButton = ((Button) hasViews.findViewById(R.id.edit_btn));
        followButton = ((Button) hasViews.findViewById(R.id.follow_btn));
        username = ((UsernameCustomFontTextView) hasViews.findViewById(R.id.username));
        description = ((TextView) hasViews.findViewById(R.id.description));
        level = ((TextView) hasViews.findViewById(R.id.level));
        userIcon = ((AvatarView) hasViews.findViewById(R.id.user_avatar));
        // blockIcon is bound but gets no click listener.
        blockIcon = ((ImageView) hasViews.findViewById(R.id.blockIcon));
        if (editButton!= null) {
            editButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickEditButton();
                }

            });
        }
        if (followButton!= null) {
            followButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickFollowButton();
                }

            });
        }

    }

}
