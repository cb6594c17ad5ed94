/*
 * Wraps a callback so that a loaded file is decoded into a bitmap at the given size before the
 * wrapped callback is told.
 */
package com.ralsavia.reader.util.image;

import android.graphics.Bitmap;

import java.io.File;

class ResizingCallback extends ImageCallback {
    private final ImageCallback delegate;
    private final int size;

    public ResizingCallback(ImageCallback callback, int size) {
        this.delegate = callback;
        this.size = size;
    }

    @Override
    public void onFileLoaded(String url, File file) {
        if (delegate != null) {
            try {
                // The bitmap is obtained again by URL through the shared BitmapCache instance; the
                // file argument is not read.
                Bitmap bitmap = BitmapCache.getInstance().getBitmap(url, size, false, false);
                // A null bitmap produces no callback at all.
                if (bitmap != null) {
                    delegate.onBitmapLoaded(url, bitmap);
                }
            } catch (Exception e) {
                // Decoding failures go to onFileError rather than onError.
                delegate.onFileError(url, e);
            }
        }
    }
}
