/*
 * Tells one callback that a file is ready, passing the file's absolute path as the URL argument
 * and null in place of the File.
 */
package com.ralsavia.reader.util.image;

import java.io.File;

class FileNotifier implements Runnable {
    final BitmapCache cache;
    final ImageCallback listener;
    final File file;

    FileNotifier(BitmapCache cache, ImageCallback listener, File file) {
        this.cache = cache;
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void run() {
        listener.onFileLoaded(file.getAbsolutePath(), (File) null);
    }
}
