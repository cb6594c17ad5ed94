/*
 * The finish callback receives the PartDownloadTask itself, not a separate result value.
 */
package com.ralsavia.reader.model;

/**
 * Follows the download of an issue part: its progress, then its end.
 */
public interface DownloadListener {

    void onProgress(int downloaded, int total);

    void onDownloadFinished(PartDownloadTask task);
}
