/*
 * Pairs a cache key with its decoded bitmap; both references are fixed at construction.
 */
package com.ralsavia.reader.util.image;

import android.graphics.Bitmap;

public class CachedBitmap {
    public final String key;
    public final Bitmap bitmap;

    public CachedBitmap(String key, Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }
}
