/*
 * Downloads queued addresses one at a time through the bitmap cache. processNext starts the head
 * of the queue only when nothing is in flight. The listener clears the flag on success or error
 * and calls processNext again, so the queue drains in insertion order.
 */
package com.ralsavia.reader.util;

import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.image.ImageCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Queue for asynchronous downloads
 */
public class DownloadQueue {
	
	private final BitmapCache downloader;
	private final ImageCallback listener;
	private final CopyOnWriteArrayList<String> queue;
	
	/**
	 * Package-visible so DownloadQueueListener can clear it.
	 */
	boolean downloading = false;

	public DownloadQueue() {
		this(new CopyOnWriteArrayList<String>(), BitmapCache.getInstance());
	}
	
	public DownloadQueue(CopyOnWriteArrayList<String> queue, BitmapCache downloader) {
		this.listener = new DownloadQueueListener(this);
		this.queue = queue;
		this.downloader = downloader;
	}

	final void processNext() {
		if( !this.downloading && !this.queue.isEmpty() ) {
			this.downloading = true;
			this.downloader.load( this.queue.remove(0) , this.listener );
		}
	}

	/**
	 * Clearing leaves a download that has already started running.
	 */
	public void clearQueue() {
		this.queue.clear();
	}
}
