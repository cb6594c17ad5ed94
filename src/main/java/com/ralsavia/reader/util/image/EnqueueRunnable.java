/*
 * Adds a request to the cache's queue and starts the queue worker unless one is already draining
 * it.
 */
package com.ralsavia.reader.util.image;

class EnqueueRunnable implements Runnable {
    final BitmapCache cache;
    final ImageRequest request;

    EnqueueRunnable(BitmapCache cache, ImageRequest request) {
        this.cache = cache;
        this.request = request;
    }

    @Override
    public void run() {
        synchronized (this) {
            // Won't be enqueued if it's already on the queue
            if (!cache.requestQueue.contains(request)) {
                cache.requestQueue.add(request);
            }
            // The working flag is kept by QueueWorker; while it is false, nothing is draining the
            // queue, so a new drain is started.
            if (!cache.working) {
                cache.startQueue();
            }
        }
    }
}
