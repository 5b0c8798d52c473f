/*
 * Keeps bitmaps in an LRU cache whose limit is measured in kilobytes, so maxSize is a KB budget,
 * not an entry count.
 */
package com.drabenex.tools.imageloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

public class MemoryCacheV2 {
    private LruCache<String, Bitmap> cache;

    public MemoryCacheV2(int maxSize){
        cache = new LruCache<String, Bitmap>(maxSize){

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Below API 12, size is row bytes times height. Integer division means a 100x100
                // ARGB_8888 bitmap (40000 bytes) counts as 39, and one under 1024 bytes counts as
                // 0.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
                    return value.getRowBytes() * value.getHeight() / 1024 ;
                else
                    return  value.getByteCount() / 1024 ;
            }
        };
    }
}
