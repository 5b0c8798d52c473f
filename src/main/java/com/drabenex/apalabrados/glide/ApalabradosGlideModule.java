/*
 * Glide app module that turns off reading Glide modules from the app manifest.
 */
package com.drabenex.apalabrados.glide;

import com.bumptech.glide.module.AppGlideModule;

public class ApalabradosGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
