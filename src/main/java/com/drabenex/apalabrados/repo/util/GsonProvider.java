/*
 * Returns a new default Gson instance on each call, with no custom settings.
 */
package com.drabenex.apalabrados.repo.util;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

public final class GsonProvider {

    @NonNull
    public static Gson provide() {
        return new Gson();
    }
}
