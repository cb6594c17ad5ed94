/*
 * Drains the cache's request queue one request at a time, keeping the working flag true until the
 * queue is found empty.
 */
package com.ralsavia.reader.util.image;

class QueueWorker implements Runnable {
    final BitmapCache cache;

    QueueWorker(BitmapCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        while (cache.requestQueue.size() > 0) {
            synchronized (this) {
                cache.working = true;
            }
            try {
                if (cache.requestQueue.size() > 0) {
                    // Taking the last element makes the queue last-in first-out: if A and then B
                    // are enqueued, B is processed first.
                    ImageRequest request = (ImageRequest) cache.requestQueue.remove(cache.requestQueue.size() - 1);
                    if (request != null) {
                        cache.processRequest(request);
                    }
                    synchronized (this) {
                        if (cache.requestQueue.size() == 0) {
                            cache.working = false;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
