/*
 * Tells one callback that a file is ready, giving both its absolute path and the File itself; file
 * must be non-null, or run throws.
 */
package com.ralsavia.reader.util.image;

import java.io.File;

class FileSuccessNotifier implements Runnable {
    final BitmapCache cache;
    final ImageCallback listener;
    final File file;

    FileSuccessNotifier(BitmapCache cache, ImageCallback listener, File file) {
        this.cache = cache;
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void run() {
        listener.onFileLoaded(file.getAbsolutePath(), file);
    }
}
