/*
 * Runs one sync pass of the shared SyncManager on whichever thread executes this runnable.
 */
package com.ralsavia.reader.util;

import com.ralsavia.reader.util.pdfcache.SyncManager;

final class BackgroundSyncRunnable implements Runnable {
	@Override
	public void run() {
		SyncManager.getInstance().runSync();
	}
}
