/*
 * Turns byte counts from a fetch into a percentage and publishes it together with the bytes read.
 */
package com.ralsavia.reader.model;

import com.ralsavia.reader.util.image.ImageCallback;

class TaskProgressListener extends ImageCallback {

    final PartDownloadTask task;

    TaskProgressListener(final PartDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int bytesRead, int length) {
        // For example, 512 of 2048 bytes gives 0.25, which is published as 25.
        float readRatio = (float) bytesRead / length;
        int percentRead = (int) (readRatio * 100);
        task.publishDownloadProgress(percentRead, bytesRead);
    }
}
