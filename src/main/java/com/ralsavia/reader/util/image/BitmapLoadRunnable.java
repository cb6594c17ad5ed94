/*
 * Captures the arguments of one bitmap load so that BitmapCache.loadBitmap runs later on whichever
 * thread executes this Runnable. It adds no checks of its own, and width, height and maxSize are
 * passed on unchanged.
 */
package com.ralsavia.reader.util.image;

class BitmapLoadRunnable implements Runnable {
    final BitmapCache cache;
    final String url;
    final String key;
    final int width;
    final int height;
    final int maxSize;
    final ImageCallback listener;

    BitmapLoadRunnable(BitmapCache cache, String url, String key, int width, int height, int maxSize, ImageCallback listener) {
        this.cache = cache;
        this.url = url;
        this.key = key;
        this.width = width;
        this.height = height;
        this.maxSize = maxSize;
        this.listener = listener;
    }

    @Override
    public void run() {
        cache.loadBitmap(url, key, width, height, maxSize, listener);
    }
}
