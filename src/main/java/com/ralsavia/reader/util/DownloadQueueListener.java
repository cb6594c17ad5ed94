/*
 * Completion callback for a DownloadQueue: success and failure alike free the queue and start the
 * next address.
 */
package com.ralsavia.reader.util;

import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;

class DownloadQueueListener extends ImageCallback {
	final DownloadQueue owner;
	DownloadQueueListener(DownloadQueue dialog) {
		owner = dialog;
	}
	@Override
	public void onFileLoaded(String address, File downloadedObject) {
		// The flag must be cleared first, because processNext does nothing while it is set.
		this.owner.downloading = false;
		this.owner.processNext();
	}
	@Override
	public void onError(String address, Exception e) {
		this.owner.downloading = false;
		this.owner.processNext();
	}
}
