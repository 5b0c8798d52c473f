package com.drabenex.gamescommon.profile.ui;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabenex.gamescommon.IUserPopulable;

class BigPictureDialog$1 implements RequestListener<IUserPopulable, GlideDrawable>
{
    final BigPictureDialog dialog;

    BigPictureDialog$1(BigPictureDialog dialog)
    {
        this.dialog = dialog;
    }

    public boolean onException(Exception e, IUserPopulable model, Target<GlideDrawable> target, boolean isFirstResource)
    {
        this.dialog.dismiss();
        return false;
    }

    public boolean onResourceReady(GlideDrawable resource, IUserPopulable model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
    {
        this.dialog.loading.setVisibility(4);
        return false;
    }
}
