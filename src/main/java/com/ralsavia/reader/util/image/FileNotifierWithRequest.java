/*
 * Tells the callback held by an ImageRequest that a file is ready, passing the file's absolute
 * path as the URL argument and null in place of the File.
 */
package com.ralsavia.reader.util.image;

import java.io.File;

class FileNotifierWithRequest implements Runnable {
    final BitmapCache cache;
    final ImageRequest request;
    final File file;

    FileNotifierWithRequest(BitmapCache cache, ImageRequest request, File file) {
        this.cache = cache;
        this.request = request;
        this.file = file;
    }

    @Override
    public void run() {
        request.getCallback().onFileLoaded(file.getAbsolutePath(), (File) null);
    }
}
