/*
 * Builds a Glide request that loads bitmaps from string sources, decoding both freshly fetched
 * data and disk-cached files with GlideUtilsOOMReadyStreamBitmapDecoder.
 */
package com.drabenex.chat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;

public class GlideUtils {

    public static BitmapRequestBuilder<String, Bitmap> getBitmapRequestBuilder(Context context) {

        // The cache decoder wraps a second instance of the same decoder in FileToStreamDecoder, so
        // cached files get the same out-of-memory handling.
        BitmapRequestBuilder<String, Bitmap> bitmapRequestBuilder = Glide.with(context).fromString()
                .asBitmap()
                .imageDecoder(new GlideUtilsOOMReadyStreamBitmapDecoder(context))
                .cacheDecoder(new FileToStreamDecoder<Bitmap>(
                        new GlideUtilsOOMReadyStreamBitmapDecoder(context)));

        return bitmapRequestBuilder;
    }

}
