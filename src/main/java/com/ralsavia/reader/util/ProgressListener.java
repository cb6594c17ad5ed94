/*
 * Default methods forward the web-panel hooks to the native ones, so a listener that overrides
 * only onDownloadUpdate or onReady still hears onProgress and onFirstPageReady.
 */
package com.ralsavia.reader.util;

/**
 * Follows an issue download: its progress (percent, bytes so far, total) and the moment its
 * first page is ready. The web panels take the progress as onProgress, the native ones as
 * onDownloadUpdate; every hook does nothing unless overridden.
 */
public interface ProgressListener {

	default void onProgress(int percentage, float downloaded, float total) {
		onDownloadUpdate(percentage, downloaded, total);
	}

	default void onDownloadUpdate(int percentage, float downloaded, float total) {
	}

	default void onFirstPageReady() {
		onReady();
	}

	default void onReady() {
	}
}
