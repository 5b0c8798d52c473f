/*
 * Row view for one user in a friends list that forwards taps on the row, avatar, chat, play and
 * follow controls to a Callback, passing the bound user. The package-access click handlers are
 * wired by UsersListItemView_, which also fills the view fields, while setCallback wires the row's
 * own click and long click. Long presses on chat and play show a hint popup, which is stopped when
 * the view detaches or Back is pressed. The follow control either adds an app user as a friend or
 * invites another user.
 */
package com.drabenex.gamescommon.user.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO.InvitationStatus;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.utils.Utils;
import com.drabenex.widget.HintButtonView;

public class UsersListItemView extends LinearLayout {
    protected ViewSwitcher actions;
    /**
     * Null means there is no listener; each forwarding method checks it before calling.
     */
    UsersListItemView.Callback mCallback;
    protected TextView followText;
    /**
     * The user passed to every callback; followClicked dereferences it directly, so it must be
     * non-null when the follow control is tapped.
     */
    UserDTO mUser;
    protected AvatarView avatar;
    protected TextView name;
    protected ImageView mChatImage;
    protected ImageView mPlayImage;

    /**
     * The hint popup currently shown, if any; it is stopped and cleared on detach or Back.
     */
    private HintButtonView mPopupHint;
    protected TextView username;

    public UsersListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsersListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isAppUser(UserDTO user) {
        return user.getIs_app_user();
    }

    private void setAvatarImage(UserDTO user) {
        avatar.displayIconImage(user);
    }

    private void setIconPrimaryColorFilterAtop(ImageView icon) {
        // SRC_ATOP keeps the icon's shape and alpha and replaces its color with the primary color.
        icon.getDrawable().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
    }

    private void setNameText(UserDTO user) {
		name.setText(user.getName());
	}

    private void setUsername(UserDTO user) {
        // The second line shows only when the user has a Facebook name and id and chose to show
        // the name; an empty facebook_id hides it even when fb_show_name is true. Even then it is
        // hidden when getVisibleUsername is empty.
        if (TextUtils.isEmpty(user.getFacebook_name()) || !user.getFb_show_name() || TextUtils.isEmpty(user.getFacebook_id())) {
            username.setVisibility(GONE);
        } else {
            username.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(user.getVisibleUsername())) {
                username.setText(user.getVisibleUsername());
                username.setVisibility(VISIBLE);
            } else {
                username.setVisibility(GONE);
            }
        }
    }

	void avatarClicked() {
		if (mCallback != null) {
			mCallback.onAvatarClicked(mUser);
		}
	}

    void chatClicked(View view) {
        if (mCallback != null) {
            mCallback.onChat(mUser);
        }
    }

    void chatLongClicked(View view) {
        // A new popup is built on each long press and stored in mPopupHint so that detach or Back
        // can stop it.
        mPopupHint = new HintButtonView(getContext());
        mPopupHint.setHintText(getResources().getString(R.string.send_message));
        // findViewById also matches the view itself, so pressing the chat image anchors the popup
        // to that image.
        mPopupHint.showAsDropDown(view.findViewById(R.id.friends_list_item_chat_image));
    }

    void followClicked(View view) {
        // App users get a friend request and other users get an invite unless they are already
        // INVITED, so a non-app user with status INVITED produces no callback.
        if (isAppUser(mUser) && mCallback != null) {
            mCallback.onAddNewFriend(mUser);
        } else if (mUser.getInvitationStatus() != UserDTO.InvitationStatus.INVITED && mCallback != null) {
            mCallback.onInvite(mUser);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is stopped before detaching so that it does not outlive the row's window.
        if (mPopupHint != null) {
            mPopupHint.onStop();
            mPopupHint = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is consumed whether or not a popup is open, so it is not passed on from this view;
        // other keys go to dispatchKeyEvent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopupHint != null) {
                mPopupHint.onStop();
                mPopupHint = null;
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    void playClicked(View view) {
        // The keyboard is hidden through this view's window token before the play callback runs.
        Utils.hideKeyboardFromWindow(getContext(), getApplicationWindowToken());
        if (mCallback != null) {
            mCallback.onPlay(mUser);
        }
    }

    void playLongClicked(View view) {
        mPopupHint = new HintButtonView(getContext());
        mPopupHint.setHintText(getResources().getString(R.string.challenge));
        mPopupHint.showAsDropDown(view.findViewById(R.id.friends_list_item_play_image));
    }

    public void setCallback(UsersListItemView.Callback callback) {
        mCallback = callback;

        // The listeners are installed only when there is a callback, so they can call mCallback
        // without a check; passing null detaches both.
        if (mCallback != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onFriendSelected(mUser);
                }
            });

            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mCallback.onLongClick(mUser, UsersListItemView.this);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

        } else {
            setOnClickListener(null);
            setOnLongClickListener(null);
        }
    }

    /**
     * Implemented by the list's owner to react to actions on a row; every method receives the
     * row's bound user.
     */
    public interface Callback {
            // User events
            void onFriendSelected(UserDTO user);
            void onLongClick(UserDTO user, View usersListItemView);
            void onPlay(UserDTO user);
            void onChat(UserDTO user);
            void onAvatarClicked(UserDTO user);

            // Add new friend
            void onAddNewFriend(UserDTO user);

            // Invite user
            void onInvite(UserDTO user);
        }
}
