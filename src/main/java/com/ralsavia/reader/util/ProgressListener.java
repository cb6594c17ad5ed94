package com.ralsavia.reader.util;

/**
 * Follows an issue download: its progress (percent, bytes so far, total) and the moment its
 * first page is ready. Both hooks do nothing unless overridden.
 */
public interface ProgressListener {

    default void onProgress(int percentage, float downloaded, float total) {
    }

    default void onFirstPageReady() {
    }
}
