/*
 * Shows a square user card: avatar, online-status badge, name with an optional secondary handle,
 * flag, distance, age, shared-friend count and an invite button. The setUser overloads funnel into
 * the three-argument form, which fills or hides each child from the IUserAvatarInfo. The invite
 * click listener reads mCallback at click time, so a callback set after setUser still takes
 * effect, and detaching clears it.
 */
package com.drabenex.gamescommon.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.IUserAvatarInfo;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.nationality.NationalityManager;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_info_avatar_view)
public class UserInfoAvatarView extends FrameLayout {
	
	/**
	 * Receives the user whose invite button was tapped while that user was NOT_INVITED.
	 */
	public interface OnInviteCallback {
		void onInvite(IUserAvatarInfo user);
	}

    public UserInfoAvatarView(Context context) {
        super(context);
    }

    public UserInfoAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @ViewById(R.id.userIcon)
    protected AvatarView userIcon;

    @ViewById(R.id.username)
    protected TextView username;
    
    @ViewById(R.id.usernameAt)
    protected TextView usernameAt;
    
    @ViewById(R.id.flag)
    protected ImageView flag;

    @ViewById(R.id.distance)
    protected TextView distance;

    @ViewById(R.id.age)
    protected TextView age;

    @ViewById(R.id.sharedFriends)
    protected TextView sharedFriends;

    @ViewById(R.id.sharedFriendsIcon)
    protected View sharedFriendsIcon;

    @ViewById(R.id.userInfo)
    protected View userInfo;

    @ViewById(R.id.userStatus)
    protected View userStatus;

    @ViewById(R.id.inviteButton)
    protected Button inviteButton;

    /**
     * Read only when the invite button is clicked; null means the click is ignored.
     */
    OnInviteCallback mCallback;
    
    @Override
    protected void onDetachedFromWindow() {
    	// With the callback dropped, taps no longer reach the owner, so setInviteCallback must be
    	// called again after reattaching.
    	mCallback = null;
    	super.onDetachedFromWindow();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Keep the view square, using the smaller known dimension
        if (width > height && height > 0) {
            widthMeasureSpec = heightMeasureSpec;
        }

        // Passing the width spec for both dimensions makes the result square. 400 by 300 becomes
        // 300 by 300 through the swapped spec, while 300 by 400, or any height of 0, keeps the
        // width spec for both.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setInviteCallback(OnInviteCallback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * An empty display name means the user's own name is shown.
	 */
	public void setUser(final IUserAvatarInfo user) {
        setUser(user, "");
    }

    public void setUser(final IUserAvatarInfo user, String displayName) {
        setUser(user, displayName, true);
    }

    public void setUser(final IUserAvatarInfo user, String displayName, boolean showFullUserInfo) {
        // A user without a name is treated as still loading. A waiting image replaces the avatar,
        // and the info block and invite button are hidden but keep their space.
        if (user.getName() == null) {
            userIcon.showWaitingImage("");
            userInfo.setVisibility(INVISIBLE);
            inviteButton.setVisibility(INVISIBLE);
        } else {
            userInfo.setVisibility(VISIBLE);
            // A null status hides the badge. Any status other than the three handled cases keeps
            // the previous background but still shows the badge.
            if (user.getOnlineStatus() != null) {
                switch (user.getOnlineStatus()) {
                    case ONLINE:
                        userStatus.setBackgroundResource(R.drawable.user_avatar_status_connected);
                        break;
                    case OFFLINE:
                        userStatus.setBackgroundResource(R.drawable.user_avatar_status_disconnected);
                        break;
                    case IDLE:
                        userStatus.setBackgroundResource(R.drawable.user_avatar_status_idle);
                        break;
                }
                userStatus.setVisibility(VISIBLE);
            } else {
                userStatus.setVisibility(INVISIBLE);
            }

            // Compact mode keeps only the avatar and status badge. Every text, flag and invite
            // element is made INVISIBLE so the layout size stays fixed.
            if (!showFullUserInfo) {
                userIcon.displayIconImage(user);
                username.setVisibility(INVISIBLE);
                usernameAt.setVisibility(INVISIBLE);
                flag.setVisibility(INVISIBLE);
                distance.setVisibility(INVISIBLE);
                age.setVisibility(INVISIBLE);
                sharedFriends.setVisibility(INVISIBLE);
                inviteButton.setVisibility(INVISIBLE);
                sharedFriendsIcon.setVisibility(INVISIBLE);
            } else {
                // A non-empty display name replaces the user name; null or empty falls back to
                // user.getName().
                if (displayName != null && !displayName.equals("") ) {
                    userIcon.displayIconImage(user);
                    username.setText(displayName);
                    // Only a UserDTO supplies a visible username. For it, the handle appears when
                    // it differs from the display name ignoring case, so display name abc with
                    // handle ABC hides it. Any other IUserAvatarInfo throws ClassCastException
                    // here, which just hides the handle.
                    try {
	                    String appUsername = ((UserDTO)user).getVisibleUsername();
	                    if ( displayName.compareToIgnoreCase(appUsername) != 0) {
	                    	usernameAt.setVisibility(VISIBLE);
	                    	usernameAt.setText(appUsername);
	                    } else {	
	                    	usernameAt.setVisibility(GONE);
	                    }
                    } catch (ClassCastException exception) {
                    	usernameAt.setVisibility(GONE);
                    }
                } else {
                    userIcon.displayIconImage(user);
                    username.setText(user.getName());
                    usernameAt.setVisibility(GONE);
                }

                if (user.getNationality() != null){
                    flag.setVisibility(VISIBLE);
                    Drawable flagBitmap = NationalityManager.getFlag(getContext(), user.getNationality());
                    flag.setImageDrawable(flagBitmap);
                } else {
                    flag.setVisibility(GONE);
                }

                if (user.getDistance() != null) {
                    distance.setVisibility(VISIBLE);
                    // intValue truncates first, then dividing by 1000.0 and formatting to two
                    // decimals turns 1534 into 1.53. The default locale decides the decimal
                    // separator.
                    distance.setText(getContext().getString(R.string.opponents_distance, String.format("%.2f", (user.getDistance().intValue() / 1000.0))));
                } else {
                    distance.setVisibility(GONE);
                }

                if (user.getAge() != null) {
                    age.setVisibility(VISIBLE);
                    age.setText(Integer.toString(user.getAge()));
                } else {
                    age.setVisibility(GONE);
                }

                if (user.getFriendsInCommon() != null) {
                    sharedFriendsIcon.setVisibility(VISIBLE);
                    sharedFriends.setVisibility(VISIBLE);
                    sharedFriends.setText(user.getFriendsInCommon().toString());
                } else {
                    sharedFriendsIcon.setVisibility(INVISIBLE);
                    sharedFriends.setVisibility(INVISIBLE);
                }

                // App users never get an invite button; for everyone else the button mirrors the
                // invitation status.
                if (user.getIsAppUser()){
                    inviteButton.setVisibility(INVISIBLE);
                } else {
                    inviteButton.setVisibility(VISIBLE);
                    switch (user.getInvitationStatus()) {
                        case NOT_INVITED:
                            inviteButton.setPressed(false);
                            inviteButton.setEnabled(true);
                            inviteButton.setFocusable(true);
                            inviteButton.setText(R.string.invite);
                            // The listener is attached only in the NOT_INVITED state. The other
                            // states leave it in place but disable the button, so it cannot be
                            // clicked.
                            inviteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	if ( mCallback != null )
                                		mCallback.onInvite(user);
                                }
                            });
                            break;
                        case INVITING:
                            inviteButton.setPressed(true);
                            inviteButton.setEnabled(false);
                            inviteButton.setFocusable(false);
                            inviteButton.setText(R.string.invite);
                            break;
                        // INVITED differs from INVITING only by its label.
                        case INVITED:
                            inviteButton.setPressed(true);
                            inviteButton.setEnabled(false);
                            inviteButton.setFocusable(false);
                            inviteButton.setText(R.string.invited);
                            break;
                    }
                }
            }
        }
    }
}
