/*
 * Concrete row view that inflates the friends list item layout into itself once, binds the
 * parent's view fields and wires each child control to the matching handler in UsersListItemView.
 * The constructors register this view on its own view-changed notifier. onFinishInflate inflates
 * the layout and notifies, and onViewChanged then does the lookups and the listener setup. The
 * fields and child listeners exist only after onFinishInflate has run.
 */
package com.drabenex.gamescommon.user.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.view.AvatarView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UsersListItemView_ extends UsersListItemView
implements OnViewChangedListener {

    /**
     * Resolves ids against this view's hierarchy for the notifier.
     */
    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return UsersListItemView_.this.findViewById(id); } };

    /**
     * Prevents a second inflation, which would add duplicate children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UsersListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UsersListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // This view's notifier is swapped in only while registering, and the notifier that was
        // active before is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.friends_list_item_layout, this);
            // Notifying after inflation lets the lookups in onViewChanged find the children just
            // added.
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        followText = (TextView) hasViews.findViewById(R.id.friends_list_item_follow);
        mChatImage = (ImageView) hasViews.findViewById(R.id.friends_list_item_chat_image);
        actions = (ViewSwitcher) hasViews.findViewById(R.id.friends_list_item_actions_switcher);
        // The subtitle id feeds the username field and the title id feeds the name field.
        username = (TextView) hasViews.findViewById(R.id.friends_list_item_subtittle);
        name = (TextView) hasViews.findViewById(R.id.friends_list_item_tittle);
        mPlayImage = (ImageView) hasViews.findViewById(R.id.friends_list_item_play_image);
        avatar = (AvatarView) hasViews.findViewById(R.id.friends_list_item_avatar);

        {
            View view = hasViews.findViewById(R.id.friends_list_item_play_image);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {					
                    @Override
                    public void onClick(View view) {
                        playClicked(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.friends_list_item_play_image);
            if (view != null) {
                view.setOnLongClickListener(new OnLongClickListener() {					
                    @Override
                    public boolean onLongClick(View view) {
                        playLongClicked(view);
                        // Returning true consumes the long press, so the play click does not fire
                        // as well.
                        return true;
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.friends_list_item_avatar);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {					
                    @Override
                    public void onClick(View view) {
                        // The tapped view is ignored and the bound user is reported through
                        // avatarClicked.
                        avatarClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.friends_list_item_chat_image);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {					
                    @Override
                    public void onClick(View view) {
                        chatClicked(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.friends_list_item_chat_image);
            if (view != null) {
                view.setOnLongClickListener(new OnLongClickListener() {					
                    @Override
                    public boolean onLongClick(View view) {
                        chatLongClicked(view);
                        return true;
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.friends_list_item_follow);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The follow text works as the add-friend or invite button through
                        // followClicked.
                        followClicked(view);
                    }
                });
            }
        }
    }
}
