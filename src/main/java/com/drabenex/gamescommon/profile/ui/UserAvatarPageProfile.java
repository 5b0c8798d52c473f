/*
 * Drives a profile header card showing avatar, name, level and friend count. It shows either an
 * edit button for one's own profile or a follow button for someone else's. Callers pass a user to
 * loadUserData before calling displayMyInfo or displayUserInfo, since both show the stored user's
 * name. Clicks on the two buttons are forwarded to an optional pager listener.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "user_avatar_page_profile")
public class UserAvatarPageProfile extends RelativeLayout {

    /**
     * Kept so setFriendsCount can resolve the plural friends string.
     */
    private Context context;

    @ViewById(resName = "edit_btn")
    protected Button editButton;
    @ViewById(resName = "follow_btn")
    protected Button followButton;
    @ViewById
    protected UsernameCustomFontTextView username;
    @ViewById
    protected TextView description;
    @ViewById
    protected TextView level;
    @ViewById(resName = "user_avatar")
    protected AvatarView userIcon;
    @ViewById
    protected ImageView blockIcon;
    private IUserPopulable user;
    private ProfileUserPagerHeader.ProfileUserPagerListener pagerListener;

    public UserAvatarPageProfile(Context context) {
        super(context);
        this.context = context;
    }

    public UserAvatarPageProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void displayName() {
        // Requires loadUserData to have been called first; until then user is null and this call
        // throws.
        username.setUsername(user.getName());
    }

    @Click(resName = "edit_btn")
    protected void clickEditButton() {
        // With no listener set, the click is ignored; the same holds for the follow button.
        if (pagerListener != null)
            pagerListener.goSettings();
    }

    @Click(resName = "follow_btn")
    protected void clickFollowButton() {
        if (pagerListener != null)
            pagerListener.follow();
    }

    public void displayMyInfo() {
        // Own profile: edit is shown and follow is set to GONE, so it takes no layout space.
        editButton.setVisibility(VISIBLE);
        followButton.setVisibility(GONE);
        displayName();

    }

    public void displayUserInfo() {
        editButton.setVisibility(GONE);
        followButton.setVisibility(VISIBLE);
        displayName();
    }

    public AvatarView getUserIcon() {
        return userIcon;
    }

    public void loadUserData(IUserPopulable user) {
        this.user = user;
        userIcon.displayIconImage(user);
    }

    public void setFriendsCount(int friendsCount) {
        description.setVisibility(View.VISIBLE);
        // Always uses the plural label: 3 gives "3 " followed by the friend_plural text, and 1
        // does the same.
        description.setText(String.valueOf(friendsCount) + " " + context.getString(R.string.friend_plural));
    }

    public void setIsFriend(boolean isFriend) {
        // Label, background and text colour state list are switched together, so the button shows
        // the following or the follow style as one set.
        if (isFriend) {
            followButton.setText(R.string.following);
            followButton.setBackgroundResource(R.drawable.button_unfollow_background_state);
            followButton.setTextColor(getResources().getColorStateList(R.drawable.button_unfollow_color_state));
        } else {
            followButton.setText(R.string.follow);
            followButton.setBackgroundResource(R.drawable.button_follow_background_state);
            followButton.setTextColor(getResources().getColorStateList(R.drawable.button_follow_color_state));
        }
    }

    public void setLevel(int aLevel) {
        // Made visible whenever a level is set; 7 is shown as "7".
        level.setVisibility(View.VISIBLE);
        level.setText(String.valueOf(aLevel));
    }

    public void setOnClickUserIcon(OnClickListener listener) {
        userIcon.setOnClickListener(listener);
    }

    public void setPagerListener(ProfileUserPagerHeader.ProfileUserPagerListener listener) {
        pagerListener = listener;
    }

}
