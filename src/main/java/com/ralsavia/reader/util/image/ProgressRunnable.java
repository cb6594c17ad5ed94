/*
 * Carries one progress report, a count of loaded items out of a total, to a callback's onProgress
 * on whichever thread runs it.
 */
package com.ralsavia.reader.util.image;

class ProgressRunnable implements Runnable {
    final BitmapCache cache;
    final ImageCallback listener;
    final int progress;
    final int total;

    ProgressRunnable(BitmapCache cache, ImageCallback listener, int progress, int total) {
        this.cache = cache;
        this.listener = listener;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        listener.onProgress(progress, total);
    }
}
