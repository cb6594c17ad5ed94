/*
 * Defers a call to BitmapCache.loadImage with the captured URL, key and listener until whichever
 * thread executes this Runnable runs it.
 */
package com.ralsavia.reader.util.image;

class LoadRunnable implements Runnable {
    final BitmapCache cache;
    final String url;
    final String key;
    final ImageCallback listener;

    LoadRunnable(BitmapCache cache, String url, String key, ImageCallback listener) {
        this.cache = cache;
        this.url = url;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void run() {
        cache.loadImage(url, key, listener);
    }
}
