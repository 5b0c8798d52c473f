/*
 * Receives the bitmap Glide decodes for an image page and sets it on that page's zoomable view,
 * which happens after instantiateItem has already returned the page.
 */
package com.drabenex.chat.ui.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drabenex.chat.widget.ImageViewZoom;

class GalleryImageTarget extends SimpleTarget<Bitmap> {
    final GalleryAdapter adapter;
    final ImageViewZoom imageZoomPreview;

    GalleryImageTarget(GalleryAdapter adapter, ImageViewZoom imageZoomPreview) {
        this.adapter = adapter;
        this.imageZoomPreview = imageZoomPreview;
    }

    @Override
    public void onResourceReady(Bitmap res, GlideAnimation<? super Bitmap> glideAnimation) {
        imageZoomPreview.setImageBitmap(res);
    }
}
