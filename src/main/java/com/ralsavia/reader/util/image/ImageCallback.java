package com.ralsavia.reader.util.image;

import android.graphics.Bitmap;

import com.ralsavia.reader.model.issue.Issue;

import java.io.File;

/**
 * Delegate defining the callback methods invoked when an image has been loaded (or an error occurred while loading
 * it)
 */
public abstract class ImageCallback {

    /**
     * Notifies the loading progress
     *
     * @param loaded the number of loaded items
     * @param total  the total number of items
     */
    public void onProgress(int loaded, int total) {

    }

    /**
     * Notifies that the given issue has been loaded
     *
     * @param issue the loaded issue
     */
    public void onLoaded(final Issue issue) {

    }

    /**
     * Notifies that an error occurred while loading the given issue
     *
     * @param issue the issue
     * @param error the error that occurred
     */
    public void onError(Issue issue, Exception error) {

    }

    /**
     * Notifies that an error occurred
     *
     * @param error the error that occurred
     */
    public void onError(Exception error) {

    }

    /**
     * Notifies that the file with the specified URL has been loaded
     *
     * @param url the URL of the file
     */
    public void onLoaded(String url) {

    }

    /**
     * Notifies that the image with the specified URL has been decoded
     *
     * @param url    the URL of the image that has been decoded
     * @param bitmap the decoded image
     */
    public void onBitmapLoaded(String url, Bitmap bitmap) {

    }

    /**
     * Notifies that a file with the specified URL has been loaded
     *
     * @param url  the URL of the loaded file
     * @param file the loaded file
     */
    public void onFileLoaded(String url, File file) {

    }

    /**
     * Notifies that an error occurred while loading the file with the specified URL
     *
     * @param url   the URL of the file that could not be loaded
     * @param error the error that occurred
     */
    public void onError(String url, Exception error) {

    }

    /**
     * Notifies that the loading of the specified issue has been cancelled
     *
     * @param issue the issue for which loading has been cancelled
     */
    public void onCancelled(final Issue issue) {

    }

    /**
     * Notifies that the file with the specified URL could not be decoded
     *
     * @param url   the URL of the file that could not be decoded
     * @param error the error that occurred
     */
    public void onFileError(String url, Exception error) {

    }
}
