package com.drabenex.tools.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * The offscreen bitmaps (and their canvases) the rounded views draw into, one per size key.
 */
public class RoundedViewCache {

    private final Map<String, Pair<Bitmap, Canvas>> mCache = new HashMap<String, Pair<Bitmap, Canvas>>();

    public void cleanCache() {
        for (Pair<Bitmap, Canvas> entry : mCache.values()) {
            entry.first.recycle();
        }
        mCache.clear();
    }

    public Pair<Bitmap, Canvas> get(String key) {
        return mCache.get(key);
    }

    public void put(String key, Pair<Bitmap, Canvas> value) {
        mCache.put(key, value);
    }
}
