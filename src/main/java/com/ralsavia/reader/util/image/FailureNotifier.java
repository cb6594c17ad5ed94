/*
 * Reports a bare failure to a request's callback, passing null for both the URL and the error.
 */
package com.ralsavia.reader.util.image;

class FailureNotifier implements Runnable {
    final BitmapCache cache;
    final ImageRequest request;

    FailureNotifier(BitmapCache cache, ImageRequest request) {
        this.cache = cache;
        this.request = request;
    }

    @Override
    public void run() {
        request.getCallback().onError((String) null, (Exception) null);
    }
}
