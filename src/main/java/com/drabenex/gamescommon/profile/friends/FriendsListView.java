/*
 * Row view for one user in a friends list. populateView stores the UserDTO and sets the avatar,
 * name, optional username line, chat icon and a two-child action switcher. The tap handlers, wired
 * up by FriendsListView_, record the user as a recent search and then forward it to
 * FriendsListFragment.Callbacks or FriendsListItem.Callback. Long presses on the play and chat
 * icons show a hint popup that is dismissed on detach or on the back key. populateView must run
 * before any tap, since the four tap handlers read friend.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.findfriend.FriendsListFragment;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO.InvitationStatus;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.utils.Utils;
import com.drabenex.widget.HintButtonView;

import java.util.Locale;

public class FriendsListView extends LinearLayout {

    protected ImageView mPlayImage;

    TextView name;

    TextView followText;

    ViewSwitcher actions;

    protected ImageView mChatImage;


    AvatarView avatar;

    TextView username;

    protected CredentialsManager mCredentialsManager;

    protected FacebookManager mFacebookManager;

    protected RecentlySearchedManager mRecentlyManager;

    private UserDTO friend;

    private FriendsListFragment.Callbacks mCallbacks;

    private HintButtonView mPopupHint;

    private FriendsListItem.Callback friendListener;

    public FriendsListView(Context context) {
        super(context);
    }

    /**
     * The tap is recorded as a recent search first, whatever follows; app users go to
     * onAddNewFriend, others to onInvite.
     */
    void followCicked(View target) {
        mRecentlyManager.addNewSearch(friend);

        if (friend.getIs_app_user()) {
            friendListener.onAddNewFriend(friend);
        } else {
            // An already INVITED user triggers nothing further, so repeated taps do not send the
            // invite again.
            if ( friend.getInvitationStatus() != UserDTO.InvitationStatus.INVITED )
                friendListener.onInvite(friend);
        }
    }

    void avatarClicked() {
        mRecentlyManager.addNewSearch(friend);

        mCallbacks.onFriendSelected(friend);
    }

    void chatClicked(View target) {
        mRecentlyManager.addNewSearch(friend);

        mCallbacks.onChat(friend);
    }

    void playClicked(View target) {
        mRecentlyManager.addNewSearch(friend);


        Utils.hideKeyboardFromWindow(getContext(), this.getApplicationWindowToken());
        mCallbacks.onPlay(friend);
    }

    void playLongClicked(View target) {
        // Each long press creates a fresh hint and keeps only the latest in mPopupHint, which is
        // the one onDetachedFromWindow and onKeyPreIme dismiss.
        mPopupHint = new HintButtonView(this.getContext());
        mPopupHint.setHintText(getResources().getString(R.string.challenge));
        mPopupHint.showAsDropDown(target.findViewById(R.id.friends_list_item_play_image));
    }

    void chatLongClicked(View target) {
        mPopupHint = new HintButtonView(this.getContext());
        mPopupHint.setHintText(getResources().getString(R.string.send_message));
        mPopupHint.showAsDropDown(target.findViewById(R.id.friends_list_item_chat_image));
    }


    @Override
    protected void onDetachedFromWindow() {
        if (mPopupHint != null) {
            mPopupHint.onStop();
            mPopupHint = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is consumed here whether or not a hint is showing; other keys go to
        // dispatchKeyEvent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopupHint != null) {
                mPopupHint.onStop();
                mPopupHint = null;
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void populateView(UserDTO friend, boolean show_actions, boolean showInvite, boolean showChat) {
        this.friend = friend;

        avatar.displayIconImage(friend);
        name.setText(friend.getName());

        if (showChat) {
            mChatImage.setVisibility(View.VISIBLE);
        } else {
            mChatImage.setVisibility(View.GONE);
        }

        // The username line shows only when the user has a Facebook name and id and allows the
        // name to be shown, and then only if a visible username exists; for example, a user with
        // fb_show_name false gets no line at all.
        if (!TextUtils.isEmpty(friend.getFacebook_name()) && friend.getFb_show_name() && !TextUtils.isEmpty(friend.getFacebook_id())) {
            username.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(friend.getVisibleUsername())) {
                username.setText(friend.getVisibleUsername());
                username.setVisibility(View.VISIBLE);
            } else {
                username.setVisibility(View.GONE);
            }
        } else {
            username.setVisibility(View.GONE);
        }


        // Hidden by default; each call resets it because rows are reused and may still show a
        // previous user's actions.
        actions.setVisibility(View.GONE);

        if (showInvite && !friend.getIs_app_user()) {
            actions.setVisibility(View.VISIBLE);
            actions.setDisplayedChild(0);
            // INVITED shows a disabled label; INVITING and NOT_INVITED show an enabled invite
            // label, both upper-cased with Locale.US.
            switch (friend.getInvitationStatus()) {
                case INVITED:
                    followText.setText(getContext().getString(R.string.invited).toUpperCase(Locale.US));
                    followText.setEnabled(false);
                    break;
                case INVITING:
                case NOT_INVITED:
                    followText.setEnabled(true);
                    followText.setText(getContext().getString(R.string.invite).toUpperCase(Locale.US));
                    break;
            }
        }

        // Cannot overlap with the invite branch above, which needs a non-app user; favorites show
        // child 1, others child 0 with an enabled follow label.
        if (show_actions && friend.getIs_app_user()) {
            actions.setVisibility(View.VISIBLE);
            if (friend.isFavorite()) {
                actions.setDisplayedChild(1);
            } else {
                actions.setDisplayedChild(0);
                followText.setEnabled(true);
                followText.setText(getContext().getString(R.string.follow).toUpperCase(Locale.US));
            }
        }
    }

    public void setListener(FriendsListFragment.Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void setFriendListener(FriendsListItem.Callback callback){
        this.friendListener = callback;
    }
}
