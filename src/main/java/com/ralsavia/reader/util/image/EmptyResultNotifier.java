/*
 * Reports a bare failure to one callback, with neither a URL nor an exception attached.
 */
package com.ralsavia.reader.util.image;

class EmptyResultNotifier implements Runnable {
    final ImageCallback listener;
    final BitmapCache cache;

    EmptyResultNotifier(BitmapCache cache, ImageCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The casts select the onError(String, Exception) overload, since a plain null would be
        // ambiguous with onError(Issue, Exception).
        listener.onError((String) null, (Exception) null);
    }
}
