/*
 * A banner view that shows a user's cover image, avatar, name, nationality and a profile button.
 * The display methods work on userInfo, which is set by setUserInfo or filled in for the signed-in
 * user by displayUserInfo; without it they only log a warning. For the cover, a default image
 * picked from the name's hash is shown first. If Facebook is linked, a Facebook cover is then
 * requested and loaded over it with Glide, and the overlay appears only when that image arrives.
 * The child views and the managers are assigned by a subclass.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.dashboard.tabs.menu.UserMenuBanneable;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.social.FacebookActions.FacebookActionCallback;
import com.drabenex.tools.nationality.Nationality;
import com.drabenex.tools.nationality.NationalityManager;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.FacebookManager.FacebookRequestCallback;
import com.drabenex.tools.social.facebook.graph.FacebookCover;
import com.drabenex.tools.widget.CustomFontTextView;

import java.util.List;

public class UserBannerView extends RelativeLayout implements UserMenuBanneable {
    final static String LOG_TAG = "MenuBannerView";
    /**
     * Drawable resource ids for fallback covers; when this is null or empty, no fallback cover is
     * shown.
     */
    private List<Integer> defaultCoverImages;

    protected CustomFontTextView username;

    protected ImageView bannerBackground;

    protected View overlay;

    protected AvatarView avatar;

    protected TextView txtNationality;

    protected Button profileButton;

    protected CredentialsManager mCredentialsManager;

    protected FacebookActions mFacebookActions;

    protected FacebookManager mFacebookManager;

    private UserBannerViewListener mListener;

    IUserPopulable userInfo;

    /**
     * Shared by both the own-cover and the other-user cover requests in displayCover.
     */
    FacebookRequestCallback<FacebookCover> mCoverListener = new FacebookRequestCallback<FacebookCover>() {
        @Override
        public void onCompleted(FacebookCover response) {
            // Computed before loading and used both as the placeholder and as the error image, so
            // a failed download falls back to the default cover.
            final int cover = getRandomCover();

            // The overlay stays hidden while loading and is shown only once the Facebook image is
            // ready.
            fadeBannerBackground(false);
            // Checks the signed-in account's Facebook id, not the id of the user being displayed.
            if (!TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
                // The application context ties the request to the app's lifecycle rather than to
                // an activity's.
                Glide.with(getContext().getApplicationContext())
                     .load(response.getSource())
                     .dontAnimate()
                     .placeholder(cover)
                     .error(cover)
                     .listener(new RequestListener<String, GlideDrawable>() {
                         @Override
                         public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                             fadeBannerBackground(false);
                             // Returning false lets Glide still put the error image into the
                             // target.
                             return false;
                         }

                         @Override
                         public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                             fadeBannerBackground(true);
                             return false;
                         }
                     })
                     .into(bannerBackground);
            } else {
                displayRandomCover();
            }
        }

        @Override
        public void onError(String error) {
            displayRandomCover();
        }
    };

    public UserBannerView(Context context) {
        super(context);
    }

    public UserBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayAvatar() {
        if (userInfo != null) {
            avatar.displayIconImage(userInfo);
        } else {
            Log.w(LOG_TAG, "Attempted to display avatar without userInfo");
        }
    }

    /**
     * Shows the fallback cover right away, so the banner isn't blank while the Facebook link and
     * cover request run. If neither the own-profile case nor a Facebook id applies after linking,
     * the fallback cover simply stays.
     */
    public void displayCover(FragmentActivity fragmentActivity) {
        if (userInfo != null) {
            displayRandomCover();
            mFacebookActions.executeActionIfLinked(fragmentActivity, new FacebookActionCallback() {
                @Override
                public void onLinkSuccess() {
                    // The null check comes first so that equals is never called on a null id.
                    if (userInfo.getId() != null && userInfo.getId().equals(mCredentialsManager.getUserId())) {
                        mFacebookManager.getCover(mCoverListener);
                    } else if (!TextUtils.isEmpty(userInfo.getFacebookId())) {
                        mFacebookManager.getUserCover(userInfo.getFacebookId(), mCoverListener);
                    }
                }

                @Override
                public void onLinkError() {
                    displayRandomCover();
                }

                @Override
                public void onLinkCancelled() {
                    displayRandomCover();
                }
            });
        } else {
            Log.w(LOG_TAG, "Attempted to display cover without userInfo.");
        }
    }

    public void displayProfileButton() {
        profileButton.setVisibility(VISIBLE);
    }

    /**
     * Returns the resource id it displayed, or 0. With defaults present but no userInfo or an
     * empty name, it hides the overlay, returns 0 and leaves the image as it was.
     */
    public int displayRandomCover() {
        int cover = 0;
        if (defaultCoverImages != null && !defaultCoverImages.isEmpty()) {
            fadeBannerBackground(false);
            cover = getRandomCover();

            if (cover != 0) {
                Glide.with(getContext()
                                      .getApplicationContext())
                     .load(cover)
                     .dontAnimate()
                     .into(bannerBackground);
            }
        }

        return cover;
    }

    @Override
    public void displayUserInfo(FragmentActivity fragmentActivity) {
        // Does nothing when no one is signed in, leaving whatever is already displayed.
        if (mCredentialsManager.isUserSignedIn()) {
            UserDTO userDTO = new UserDTO();
            // The credentials manager fills in the new DTO, which then becomes userInfo for the
            // display calls below.
            mCredentialsManager.updateUserDTO(userDTO);

            userInfo = userDTO;

            // Each of these calls reads the userInfo that was just assigned.
            displayCover(fragmentActivity);
            displayAvatar();
            displayUsername();
            displayProfileButton();
        }
    }

    public void displayUsername() {
        if (userInfo != null) {
            username.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(userInfo.getFacebookId())) {
                username.setText(userInfo.getName());
            } else {
                username.setText(userInfo.getName());
            }

            // Hides the label when the name is null or empty.
            if (TextUtils.isEmpty(username.getText())) {
                username.setVisibility(GONE);
            }
        } else {
            Log.w(LOG_TAG, "Attempted to display username without userInfo");
        }
    }

    /**
     * Shows the overlay only when the argument is true; every call site passes true only after a
     * Facebook cover has loaded.
     */
    public void fadeBannerBackground(boolean userLoaded) {
        if (userLoaded) {
            overlay.setVisibility(VISIBLE);
        } else {
            overlay.setVisibility(GONE);
        }
    }

    public ImageView getBannerBackground() {
        return bannerBackground;
    }

    /**
     * The choice depends only on the name, so the same name always gets the same cover. For
     * example, with three defaults and a name hash of -7, abs(-7) % 3 = 1 picks the second entry.
     * Without userInfo, a name or defaults, it returns 0.
     */
    public int getRandomCover() {
        int cover = 0;

        if (userInfo != null
                && !TextUtils.isEmpty(userInfo.getName())
                && defaultCoverImages != null
                && !defaultCoverImages.isEmpty()) {

            int index = Math.abs(userInfo.getName()
                                      .hashCode()) % defaultCoverImages.size();
            cover = defaultCoverImages.get(index);
        }

        return cover;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Both the avatar and the profile button lead to onViewProfile, and nothing happens when no
     * listener is set.
     */
    public void onAvatarClicked() {
        if (mListener != null) {
            mListener.onViewProfile();
        }
    }

    public void profileButtonClicked() {
        if (mListener != null) {
            mListener.onViewProfile();
        }
    }

    @Override
    public void setAvatarOnClickListener(View.OnClickListener listener) {
        avatar.setOnClickListener(listener);
    }

    @Override
    public void setDefaultCoverImages(List<Integer> defaultCoverImages) {
        this.defaultCoverImages = defaultCoverImages;
    }

    @Override
    public void setListener(UserBannerViewListener pListener) {
        mListener = pListener;
    }

    /**
     * Hides the label for a null nationality or an empty localized name. It needs userInfo to be
     * set even though it doesn't read it.
     */
    public void setNationality(Nationality nationality) {
        if (userInfo != null) {
            if (nationality == null) {
                txtNationality.setVisibility(GONE);
            } else {
                String nationalityName = NationalityManager.getName(getContext(), nationality);

                if (TextUtils.isEmpty(nationalityName)) {
                    txtNationality.setVisibility(GONE);
                } else {
                    txtNationality.setText(nationalityName);
                    txtNationality.setVisibility(VISIBLE);
                }
            }
        } else {
            Log.w(LOG_TAG, "Attempted to display nationality without userInfo");
        }
    }

    public void setUserInfo(IUserPopulable userInfo) {
        this.userInfo = userInfo;
    }

    public interface UserBannerViewListener {
        void onViewProfile();
    }
}
