/*
 * Delivers the outcome of one FileLoader run to every callback that was waiting on its URL, and is
 * posted by FileLoader to the main thread.
 */
package com.ralsavia.reader.util.image;

import java.io.File;
import java.util.List;

class CallbackNotifier implements Runnable {

    final FileLoader loader;
    final List listeners;
    final Exception error;
    final File file;

    CallbackNotifier(FileLoader loader, List listeners, Exception error, File file) {
        this.loader = loader;
        this.listeners = listeners;
        this.error = error;
        this.file = file;
    }

    @Override
    public void run() {
        for (Object obj : listeners) {
            ImageCallback listener = (ImageCallback) obj;
            // Null entries in the waiting list are skipped.
            if (listener != null) {
                // A missing file counts as a failure even without an exception, so onError may
                // receive a null error.
                if (error != null || file == null) {
                    listener.onError(loader.url, error);
                    continue;
                }
                listener.onFileLoaded(loader.url, file);
            }
        }
    }
}
