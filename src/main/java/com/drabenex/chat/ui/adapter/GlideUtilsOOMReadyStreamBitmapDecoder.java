/*
 * Decodes image streams into bitmaps through Glide's stream decoder; GlideUtils installs it for
 * both fresh and cached data.
 */
package com.drabenex.chat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import java.io.InputStream;

class GlideUtilsOOMReadyStreamBitmapDecoder extends StreamBitmapDecoder {

    public GlideUtilsOOMReadyStreamBitmapDecoder(Context context) {
        super(context);
    }

    // Rethrows out-of-memory errors as runtime exceptions.
    @Override
    public Resource<Bitmap> decode(InputStream source, int width, int height) {
        try {
            return super.decode(source, width, height);
        } catch (OutOfMemoryError e) {
            // Wrapping the error keeps the original as the cause and lets it travel as an
            // Exception rather than an Error.
            throw new RuntimeException(e);
        }
    }
}
