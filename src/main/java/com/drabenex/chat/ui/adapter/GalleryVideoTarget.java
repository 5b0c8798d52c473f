/*
 * Receives the thumbnail bitmap Glide decodes for a video page and sets it on the page's image
 * view, where FIT_CENTER scaling fits it inside the page.
 */
package com.drabenex.chat.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class GalleryVideoTarget extends SimpleTarget<Bitmap> {
    final GalleryAdapter adapter;
    final ImageView imagePreview;

    GalleryVideoTarget(GalleryAdapter adapter, ImageView imagePreview) {
        this.adapter = adapter;
        this.imagePreview = imagePreview;
    }

    @Override
    public void onResourceReady(Bitmap res, GlideAnimation<? super Bitmap> glideAnimation) {
        imagePreview.setImageBitmap(res);
    }
}
