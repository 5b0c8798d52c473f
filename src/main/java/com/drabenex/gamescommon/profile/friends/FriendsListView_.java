/*
 * Builds a FriendsListView in code and wires it up. The constructor registers this view on its own
 * change notifier and fetches the credentials, Facebook and recent-search managers from their
 * getInstance_ methods. build then calls onFinishInflate, which inflates friends_list_item_layout
 * once and fires onViewChanged. onViewChanged binds the child views by id and attaches the click
 * and long-click listeners that forward to the handlers in FriendsListView.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsListView_
    extends FriendsListView
    implements OnViewChangedListener
{

    /**
     * Gives the notifier id lookup on this view's own children.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return FriendsListView_.this.findViewById(id); } };

    /**
     * Makes inflation happen at most once, so a second onFinishInflate call does not add a second
     * copy of the layout.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FriendsListView_(Context context) {
        super(context);
        init_();
    }

    public static FriendsListView build(Context context) {
        FriendsListView_ view = new FriendsListView_(context);
        // Rows made here are not inflated from XML, so onFinishInflate is called by hand to build
        // their children.
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // Swaps this view's notifier in for the registration, then restores the previous one so
        // outer code keeps its notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        mFacebookManager = FacebookManager_.getInstance_(getContext());
        mRecentlyManager = RecentlySearchedManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.friends_list_item_layout, this);
            // Must follow inflate, since onViewChanged looks up children that exist only after it.
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPlayImage = ((ImageView) hasViews.findViewById(R.id.friends_list_item_play_image));
        name = ((TextView) hasViews.findViewById(R.id.friends_list_item_tittle));
        followText = ((TextView) hasViews.findViewById(R.id.friends_list_item_follow));
        actions = ((ViewSwitcher) hasViews.findViewById(R.id.friends_list_item_actions_switcher));
        mChatImage = ((ImageView) hasViews.findViewById(R.id.friends_list_item_chat_image));
        avatar = ((AvatarView) hasViews.findViewById(R.id.friends_list_item_avatar));
        username = ((TextView) hasViews.findViewById(R.id.friends_list_item_subtittle));
        // Listeners are attached only to views the layout actually contains; a missing id leaves
        // the field null and its handler unreachable.
        if (followText != null) {
            followText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FriendsListView_.this.followCicked(view);
                }

            });
        }
        if (mPlayImage != null) {
            mPlayImage.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FriendsListView_.this.playClicked(view);
                }

            });
            mPlayImage.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    FriendsListView_.this.playLongClicked(view);
                    // Returning true consumes the long press, so no ordinary click fires after it
                    // and play is not triggered.
                    return true;
                }

            });
        }
        if (avatar != null) {
            avatar.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FriendsListView_.this.avatarClicked();
                }

            });
        }
        if (mChatImage != null) {
            mChatImage.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FriendsListView_.this.chatClicked(view);
                }

            });
            mChatImage.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    FriendsListView_.this.chatLongClicked(view);
                    // As with play, the chat long press shows only the hint and does not open a
                    // chat.
                    return true;
                }

            });
        }
    }

}
