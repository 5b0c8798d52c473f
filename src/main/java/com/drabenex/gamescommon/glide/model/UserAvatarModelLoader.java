/*
 * Lets Glide load user avatars directly from IUserPopulable models by turning each one into an
 * image URL sized to the requested width. The download itself is delegated to the GlideUrl stream
 * loader that the factory supplies.
 */
package com.drabenex.gamescommon.glide.model;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.user.UserUtils;

import java.io.InputStream;

public class UserAvatarModelLoader extends BaseGlideUrlLoader<IUserPopulable> {
    public UserAvatarModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(IUserPopulable model, int width, int height) {
        // An own photo URL wins over Facebook; with neither a non-empty photo URL nor an allowed,
        // non-empty Facebook ID, null is returned.
        String url = null;

        if (!TextUtils.isEmpty(model.getPhotoUrl())) {
            url = UserUtils.getUserPictureUrl(model.getPhotoUrl(), width);
        } else if (model.isFbShowPicture() && !TextUtils.isEmpty(model.getFacebookId())) {
            url = UserUtils.getFacebookImageUrlTest(model.getFacebookId(), width);
        }

        return url;
    }

    public static class Factory implements ModelLoaderFactory<IUserPopulable, InputStream> {
        @Override
        public ModelLoader<IUserPopulable, InputStream> build(Context context, GenericLoaderFactory factories) {
            // Reuses Glide's registered GlideUrl-to-InputStream loader for the actual fetch.
            return new UserAvatarModelLoader(factories.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        /**
         * The factory holds nothing, so there is nothing to release.
         */
        @Override
        public void teardown() {
        }
    }
}
