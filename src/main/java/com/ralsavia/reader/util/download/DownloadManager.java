package com.ralsavia.reader.util.download;

/**
 * The application's download service, as ReaderContext hands it out.
 */
public interface DownloadManager {
}
