/*
 * Shows a user's avatar in a rounded layout by switching between an image view that Glide fills
 * and a LoadingDefaultUserAvatar placeholder. displayIconImage stores the user and an optional
 * listener. It then shows a random placeholder for id 0, a name-based placeholder when the user
 * has no photo source, or otherwise a waiting placeholder followed by a Glide load from a local
 * file or from the user object. Both loads deliver into one cached SimpleTarget, whose callback
 * shows the bitmap and notifies the listener. A failed load falls back to the name-based
 * placeholder, which notifies the listener as well.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.drabenex.R;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.user.LoadingDefaultUserAvatar;
import com.drabenex.tools.widget.RoundedRelativeLayout;

import java.io.File;

public class AvatarView extends RoundedRelativeLayout {

    /**
     * Called once the avatar or a final placeholder is on screen; the waiting placeholder does not
     * trigger it.
     */
    public interface IAvatarListener {

        void onAvatarLoaded();
    }

    LoadingDefaultUserAvatar mDefaultAvatar;
    IUserPopulable mUser;
    ImageView mUserAvatar;
    SimpleTarget<Bitmap> mImageTarget;
    IAvatarListener mListener;

    public AvatarView(Context context) {
        super(context);
        configure();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    /**
     * Both child lookups must succeed before any display method runs, because those methods use
     * the children without null checks.
     */
    private void configure() {
        inflate(getContext(), R.layout.avatar_view, this);
        mUserAvatar = (ImageView) findViewById(R.id.tile_image_icon);
        mDefaultAvatar = (LoadingDefaultUserAvatar) findViewById(R.id.tile_default);
    }

    /**
     * No photo source means an empty photo URL and either Facebook picture display turned off or
     * no Facebook id. For example, an empty URL with isFbShowPicture true and an empty Facebook id
     * still gives the default image.
     */
    private void displayAvatar() {
        if (TextUtils.isEmpty(mUser.getPhotoUrl())
                && (!mUser.isFbShowPicture() || TextUtils.isEmpty(mUser.getFacebookId()))) {
            showDefaultImage(mUser.getName());
        } else  {
                showWaitingImage(mUser.getName());
                loadAvatar();

        }
    }

    /**
     * The target is built once and reused, so each new load goes to the same target as the earlier
     * ones. Its size is the placeholder's width if that view is already laid out, or else the
     * original bitmap size, and it is fixed when the target is first created.
     */
    private SimpleTarget<Bitmap> getTarget() {
        if (mImageTarget == null) {
            int size = Target.SIZE_ORIGINAL;
            if(mDefaultAvatar != null && mDefaultAvatar.getWidth() > 0) {
                size = mDefaultAvatar.getWidth();
            }

            mImageTarget = new SimpleTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    setDisplayedChild(0);
                    // A null or recycled bitmap cannot be shown, so the name-based placeholder is
                    // used instead.
                    if (resource != null && !resource.isRecycled()) {
                        mUserAvatar.setImageBitmap(resource);
                    } else {
                        showDefaultImage(mUser.getName());
                    }

                    if(mListener != null) {
                        mListener.onAvatarLoaded();
                    }
                }
            };
        }
        return mImageTarget;
    }

    private void loadAvatar() {
        // A photo URL that names an existing file is loaded from disk without the memory cache, so
        // a changed file at the same path is read again. Otherwise the user object itself is the
        // Glide model, and its source data is cached on disk.
        if (!TextUtils.isEmpty(mUser.getPhotoUrl()) && new File(mUser.getPhotoUrl()).exists()) {
            Glide.with(getContext().getApplicationContext())
                .load(new File(mUser.getPhotoUrl()))
                .asBitmap()
                .dontAnimate()
                .skipMemoryCache(true)
                .listener(new RequestListener<File, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {
                        showDefaultImage(mUser.getName());
                        // Returning true tells Glide the failure is handled, so it is not passed
                        // on to the target. Returning false on success lets the shared target
                        // receive the bitmap.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(getTarget());
        } else {
            Glide.with(getContext().getApplicationContext())
                    .load(mUser)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<IUserPopulable, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, IUserPopulable model, Target<Bitmap> target, boolean isFirstResource) {
                            showDefaultImage(mUser.getName());
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, IUserPopulable model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(getTarget());
        }
    }

    /**
     * Glide.clear cancels any pending load into the shared target, so a late result cannot replace
     * the placeholder.
     */
    private void showDefaultRandomImage() {
        if (mImageTarget != null) {
            Glide.clear(mImageTarget);
        }
        setDisplayedChild(1);
        mDefaultAvatar.loadRandomUser();
        if(mListener != null) {
            mListener.onAvatarLoaded();
        }
    }

    public void displayIconImage(IUserPopulable iUserPopulable) {
        displayIconImage(iUserPopulable, null);
    }

    public void displayIconImage(IUserPopulable iUserPopulable, IAvatarListener listener) {
        this.mUser = iUserPopulable;
        this.mListener = listener;
        if (mUser != null) {
            // Id 0 gets a random placeholder without checking photo data, while a null id takes
            // the normal path. A null user leaves the view as it is, but the listener is still
            // replaced.
            if (mUser.getId() != null && mUser.getId() == 0) {
                showDefaultRandomImage();
            } else {
                displayAvatar();
            }
        }
    }

    public void setColorFilter(ColorMatrixColorFilter colorFilter) {
        if (colorFilter == null){
            mUserAvatar.clearColorFilter();
            mDefaultAvatar.clearColorFilter();
        }else{
            mUserAvatar.setColorFilter(colorFilter);
            mDefaultAvatar.setColorFilter(colorFilter);
        }
    }

    /**
     * A value of 0 shows the image view and any other value shows the placeholder. INVISIBLE keeps
     * the hidden child's space in the layout.
     */
    public void setDisplayedChild(int value) {
        if(value == 0) {
            mUserAvatar.setVisibility(VISIBLE);
            mDefaultAvatar.setVisibility(INVISIBLE);
        } else {
            mDefaultAvatar.setVisibility(VISIBLE);
            mUserAvatar.setVisibility(INVISIBLE);
        }
    }

    public void showDefaultImage(String username) {
        if (mImageTarget != null) {
            Glide.clear(mImageTarget);
        }
        setDisplayedChild(1);
        mDefaultAvatar.loadUser(username);
        if (mListener != null) {
            mListener.onAvatarLoaded();
        }
    }

    /**
     * Neither clears the target nor notifies the listener, because loadAvatar is called right
     * after it.
     */
    public void showWaitingImage(String username) {
        setDisplayedChild(1);
        mDefaultAvatar.loadWaitingUser(username);
    }

}
