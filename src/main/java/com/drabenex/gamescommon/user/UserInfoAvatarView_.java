/*
 * Builds the user card. Each constructor registers the view with its own view-change notifier,
 * onFinishInflate inflates the card layout into itself once and fires that notifier, and
 * onViewChanged then assigns every child field by id. Until then the parent's fields are null, so
 * setUser must wait for inflation to finish.
 */
package com.drabenex.gamescommon.user;


import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.view.AvatarView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoAvatarView_ extends UserInfoAvatarView
        implements OnViewChangedListener
{

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return UserInfoAvatarView_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserInfoAvatarView_(Context context) {
        super(context);
        init_();
    }

    public UserInfoAvatarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public UserInfoAvatarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The static register call targets whichever notifier is current. This instance's notifier is
     * swapped in around it and the previous one put back, leaving an outer view's registration
     * intact.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes repeated onFinishInflate calls skip inflating and binding, while the
        // parent hook still runs each time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_info_avatar_view, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type the layout declares for that id, or binding throws
        // ClassCastException.
        distance = ((TextView) hasViews.findViewById(R.id.distance));
        userStatus = hasViews.findViewById(R.id.userStatus);
        sharedFriends = ((TextView) hasViews.findViewById(R.id.sharedFriends));
        usernameAt = (TextView) hasViews.findViewById(R.id.usernameAt);
        userInfo = hasViews.findViewById(R.id.userInfo);
        age = ((TextView) hasViews.findViewById(R.id.age));
        sharedFriendsIcon = hasViews.findViewById(R.id.sharedFriendsIcon);
        flag = ((ImageView) hasViews.findViewById(R.id.flag));
        userIcon = ((AvatarView) hasViews.findViewById(R.id.userIcon));
	    inviteButton = ((Button) hasViews.findViewById(R.id.inviteButton));
        username = ((TextView) hasViews.findViewById(R.id.username));
    }

}
