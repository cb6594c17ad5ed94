/*
 * Resolves a URL to a local file through BitmapCache.getFile, then hands the result to every
 * callback registered for that URL. It does this through a CallbackNotifier run on the main
 * thread.
 */
package com.ralsavia.reader.util.image;

import android.util.Log;

import com.ralsavia.reader.PPApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

class FileLoader implements Runnable {
    final BitmapCache cache;
    final String url;
    private final int size;

    public FileLoader(BitmapCache cache, String url, int size) {
        this.cache = cache;
        this.url = url;
        this.size = size;
    }

    @Override
    public void run() {
        Exception error = null;
        File file = null;
        try {
            file = cache.getFile(url, size, true, false);
        } catch (IOException e) {
            error = e;
        } catch (NullPointerException e) {
            error = e;
        }

        if (error != null) {
            Log.e("Ralsavia", "PPCache.getCachedUrlAsync - error while loading " + url, error);
        }

        // When nothing is pending, the result is dropped without any notification.
        if (cache.pendingCallbacks != null && cache.pendingCallbacks.size() > 0) {
            List list;
            synchronized (this) {
                // Removing the URL's entry both returns its waiters and clears them, so each one
                // is notified once.
                list = (List) cache.pendingCallbacks.remove(url);
            }
            PPApplication.runOnMainThread(new CallbackNotifier(this, list, error, file));
        }
    }
}
