/*
 * Builds a profile header: a pager holding an avatar page and, for other users, an info page, laid
 * over a cover image with an overlay. After init creates the two pages and the managers are set,
 * displayInfoUser stores the user, fills the pages, builds the adapter, then loads the cover and
 * sets the avatar's click behaviour. The cover starts as a default image chosen from the user's
 * name, and mCoverListener replaces it with a Facebook cover when the Facebook link succeeds.
 * updateUserInfo swaps the stored user for one with new picture details and reloads only the
 * avatar page and images.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.graph.FacebookCover;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;
import com.drabenex.utils.Logger;

import java.util.List;

public class ProfileUserPagerHeader extends FrameLayout {
	
	protected ViewPager pager;
	protected CirclePageIndicator pageIndicator;
	protected ImageView profileBackground;
	protected View overlay;
	
	UserAvatarPageProfile mAvatarPageProfile;
	UserInfoPageProfile mInfoPageProfile;
	
	
	protected CredentialsManager mCredentialsManager;
	protected FacebookManager mFacebookManager;
	protected FacebookActions mFacebookActions;

	
	/**
	 * The user currently shown; the adapter, cover choice and icon logic all read it, so
	 * displayInfoUser must set it before any of them run.
	 */
	IUserPopulable userDTO;
	private List<Integer> defaultCoverImages;
	/**
	 * Set once a default or Facebook cover has been applied; after that, displayCoverAndIconImage
	 * no longer shows the default cover first.
	 */
	boolean isLoadCover = false;
	private Context context;
	
	

	public ProfileUserPagerHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ProfileUserPagerHeader(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setProfilePagerListener(ProfileUserPagerListener listener){
		// Calls made before init are ignored, since the avatar page does not exist yet.
		if (mAvatarPageProfile != null){
			mAvatarPageProfile.setPagerListener(listener);
		}
	}
	
	public void displayInfoUser(UserDTO dto, final Fragment fragment){
		userDTO = dto;
		// Own profile: the stored credentials' photo URL replaces the one in dto, and the info
		// page is left unfilled because the adapter then shows only one page.
		if (userDTO.getId().longValue() == mCredentialsManager.getUserId()) {
			dto.setPhotoUrl(mCredentialsManager.getPhotoUrl());
			mAvatarPageProfile.loadUserData(dto);
			mAvatarPageProfile.displayMyInfo();
		} else {
			mAvatarPageProfile.loadUserData(dto);
			mAvatarPageProfile.displayUserInfo();
			mInfoPageProfile.loadData(dto);
		}
		// The adapter is built after the pages are loaded; cover loading comes last because its
		// callbacks may finish later.
		displayProfile();
		displayCoverAndIconImage(fragment);
	}
	
	public void updateUserInfo(final Fragment fragment, final String urlImage, final String facebookId, final boolean showPicture){
		// Name and id are kept from the previous user, so displayInfoUser must have run first or
		// this fails on a null userDTO.
		final String name = userDTO.getName();
		final Long id = userDTO.getId();
		
		userDTO = new IUserPopulable() {
			@Override
			public String getName() {
				return name;
			}
			
			@Override
			public String getPhotoUrl() {
				return urlImage;
			}
			
			@Override
			public String getFacebookId() {
				return facebookId;
			}
			
			@Override
			public Long getId() {
				return id;
			}
			
			@Override
			public boolean isFbShowPicture() {
				return showPicture;
			}
		};
		// Only the avatar page and images are refreshed; the info page and pager adapter keep
		// their earlier data.
		mAvatarPageProfile.loadUserData(userDTO);
		displayCoverAndIconImage(fragment);
	}
	
	public void blockUser(){
		// A zero-length animation with fill-after leaves the icon at 60% opacity at once;
		// unBlockUser runs the reverse to restore full opacity.
		AlphaAnimation alphaAnimationHalfVisibility = new AlphaAnimation(1, 0.6f);
		alphaAnimationHalfVisibility.setDuration(0);
		alphaAnimationHalfVisibility.setFillAfter(true);
		mAvatarPageProfile.getUserIcon().startAnimation(alphaAnimationHalfVisibility);
		mAvatarPageProfile.blockIcon.setVisibility(View.VISIBLE);
	}
	

	public void unBlockUser(){
		AlphaAnimation alphaAnimationHalfVisibility = new AlphaAnimation(0.6f, 1);
		alphaAnimationHalfVisibility.setDuration(0);
		alphaAnimationHalfVisibility.setFillAfter(true);
		mAvatarPageProfile.getUserIcon().startAnimation(alphaAnimationHalfVisibility);
		mAvatarPageProfile.blockIcon.setVisibility(View.GONE);
	}
	
    /**
     * Must run before displayInfoUser or the setters, since they dereference the two pages built
     * here.
     */
    protected void init(){
    	Logger.i("Profile", "init");
		mAvatarPageProfile = UserAvatarPageProfile_.build(context);
		mInfoPageProfile = UserInfoPageProfile_.build(context);
    }
    
    public int displayRandomCover() {
        int res = 0;
        // Flagged even when no default covers exist, so later calls do not show a default cover
        // again.
        isLoadCover = true;
        if (defaultCoverImages != null && !defaultCoverImages.isEmpty()) {
            fadeBannerBackground(false);

            // A result of 0 means no resource, so the current background is left unchanged.
            res = getRandomCover();
            if (res != 0) {
                profileBackground.setImageResource(res);
            }
        }
        return res;
    }

    public void fadeBannerBackground(boolean value) {
        // True is used only once a Facebook cover has loaded; default covers are shown without the
        // overlay.
        if (value) {
            overlay.setVisibility(VISIBLE);
        } else {
            overlay.setVisibility(GONE);
        }
    }

    public void setDefaultCoverImages(List<Integer> coverImages) {
        this.defaultCoverImages = coverImages;
    }
    
    // Picks a cover deterministically from the user's name
    public int getRandomCover() {
        int res = 0;
        if (defaultCoverImages != null && !defaultCoverImages.isEmpty()) {
            // Example: a name hash of -10 with 4 covers gives 10 % 4 = 2, the third cover.
            int position = Math.abs(userDTO.getName().hashCode()) % defaultCoverImages.size();
            res = defaultCoverImages.get(position);
        }
        return res;
    }
    
    private void displayProfile(){
    	PagerAdapter adapter = new CustomPageAdapter(getContext());
        pager.setAdapter(adapter);
        // Own profile yields one page, so the indicator is hidden instead of attached.
        if (adapter.getCount() > 1){
        	pageIndicator.setViewPager(pager);
        }else{
        	pageIndicator.setVisibility(View.GONE);
        }
    }
    
    private void displayIconImage(final Fragment fragment){
		// The avatar is clickable only with a stored photo URL, or a Facebook id whose owner
		// allows the picture to be shown; otherwise any earlier click handler is cleared.
		if (!TextUtils.isEmpty(userDTO.getPhotoUrl())
				|| (userDTO.isFbShowPicture() && !TextUtils
						.isEmpty(userDTO.getFacebookId()))) {
			// Created once per call and reused by every click, so the isShow check stops the same
			// dialog being shown twice.
			final BigPictureDialog pictureDialog = BigPictureDialog
					.newFragment(userDTO);
			mAvatarPageProfile.setOnClickUserIcon(new OnClickListener() {

				@Override
				public void onClick(View view) {

					if (pictureDialog != null && !pictureDialog.isShow()) {
						// Pending child transactions are flushed first so an earlier add or
						// removal of the dialog completes before it is shown again.
						fragment.getChildFragmentManager()
								.executePendingTransactions();
						pictureDialog.show(fragment.getChildFragmentManager(),
								"big_picture_dialog");
					}
				}
			});

		} else {
			mAvatarPageProfile.setOnClickUserIcon(null);
		}
    }

    private void displayCoverAndIconImage(final Fragment fragment) {
        // On the first call a default cover is shown at once while the Facebook link is checked.
        if (!isLoadCover){displayRandomCover();}
        mFacebookActions.executeActionIfLinked(fragment.getActivity(),new FacebookActions.FacebookActionCallback() {
              @Override
              public void onLinkCancelled() {
                  displayRandomCover();
              }

              @Override
              public void onLinkError() {
                  displayRandomCover();
              }

              @Override
              public void onLinkSuccess() {
                  // Own profile loads the logged-in account's cover; another user's cover needs
                  // their Facebook id, else a default cover is shown.
                  if (userDTO.getId().equals(mCredentialsManager.getUserId())) {
                      mFacebookManager.getCover(mCoverListener);
                  } else if (!TextUtils.isEmpty(userDTO.getFacebookId())) {
                      mFacebookManager.getUserCover(userDTO.getFacebookId(),mCoverListener);
                  } else {
                      displayRandomCover();
                  }
              }
          });

        // Set up immediately, without waiting for the cover callbacks.
        displayIconImage(fragment);
    }

    /**
     * Receives both cover requests made on link success; an error falls back to the default cover.
     */
    FacebookManager.FacebookRequestCallback<FacebookCover> mCoverListener = new FacebookManager.FacebookRequestCallback<FacebookCover>() {
        @Override
        public void onCompleted(FacebookCover response) {
            isLoadCover = true;
            // The default cover serves as Glide's placeholder and error image; it is 0 when no
            // defaults are set.
            final int random = getRandomCover();
            fadeBannerBackground(false);
            // This checks the logged-in account's Facebook id from the credentials, not the shown
            // user's.
            if (!TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
                Glide.with(getContext())
                        .load(response.getSource())
                        .dontAnimate()
                        .placeholder(random)
                        .error(random)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                fadeBannerBackground(false);
                                // Returning false lets Glide still apply the error image itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b2) {
                                fadeBannerBackground(true);
                                return false;
                            }
                        })
                        .into(profileBackground);
            } else {
                displayRandomCover();
            }
        }

        @Override
        public void onError(String error) {
            displayRandomCover();
        }
    };

    public void setIsFriend(boolean value){
    	mAvatarPageProfile.setIsFriend(value);
    }

    public void setNumberFriends(int value){
    	mAvatarPageProfile.setFriendsCount(value);
    }
    
    public void setLevel(int value){
    	mAvatarPageProfile.setLevel(value);
    }

    /**
     * Handed to the avatar page through setProfilePagerListener.
     */
    public interface ProfileUserPagerListener{
    	void follow();
    	void goSettings();
    }
    
    public class CustomPageAdapter extends PagerAdapter {
    	


		public CustomPageAdapter(Context context) {
		}

		// Own profile shows only the avatar page
		@Override
		public int getCount() {
			return userDTO.getId().longValue() == mCredentialsManager.getUserId() ? 1 : 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Position 0 is the avatar page and any other position the info page; the view itself is
		 * returned as the key, matching the identity check in isViewFromObject.
		 */
		@Override
		public Object instantiateItem(View collection, int position) {

			ViewGroup group = null;
			switch (position) {
			case 0:
				group = mAvatarPageProfile;
				break;
			default:
				group = mInfoPageProfile;
				break;
			}

			((ViewPager) collection).addView(group, 0);
			return group;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
