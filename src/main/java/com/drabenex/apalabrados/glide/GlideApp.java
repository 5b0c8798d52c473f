package com.drabenex.apalabrados.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point to Glide's integration library code.
 *
 * There is no need to subclass this class.
 */
public final class GlideApp {

    /**
     * See {@link Glide#with(Context)}.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast succeeds only when Glide's request managers are GlideRequests instances;
        // otherwise it throws ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

}
