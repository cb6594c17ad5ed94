/*
 * Keeps the context and bitmap cache it is given; it adds no methods to the DownloadManager
 * interface.
 */
package com.ralsavia.reader.util.download;

import android.content.Context;

import com.ralsavia.reader.util.image.BitmapCache;

/**
 * The download service over the application's BitmapCache.
 */
public class DefaultDownloadManager implements DownloadManager {

    final Context context;
    final BitmapCache cache;

    public DefaultDownloadManager(Context context, BitmapCache cache) {
        this.context = context;
        this.cache = cache;
    }
}
