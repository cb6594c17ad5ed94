/*
 * Feeds the HTML resources download into FolioData's shared counters and triggers its progress
 * recalculation through onEvent.
 */
package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.model.DownloadListener;
import com.ralsavia.reader.model.PartDownloadTask;

class  FolioDownloadListener implements DownloadListener {

	final FolioData folio;

	FolioDownloadListener(FolioData folio) {
		this.folio = folio;
	}

	public void onProgress(int progress, int size) {
		
		folio.htmlProgress = progress;
		folio.htmlDone = size;
		
		folio.onEvent("DownloadProgress");
	}

	public void onDownloadFinished(PartDownloadTask task) {
		// Completion forces the HTML part to 100 percent; a cached download reports
		// AlreadyDownloaded instead, which FolioData counts without notifying the application.
		folio.htmlProgress = 100;
		
		if (!task.isWasCached())
			folio.onEvent("DownloadProgress");
		else
			folio.onEvent("AlreadyDownloaded");
	}
}
