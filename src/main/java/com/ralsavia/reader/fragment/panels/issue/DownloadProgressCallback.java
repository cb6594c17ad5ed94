/*
 * When its listener fires, passes a stored download state of the current issue to the web panel's
 * page as a JavaScript call.
 */
package com.ralsavia.reader.fragment.panels.issue;

import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.DoneListener;

class DownloadProgressCallback implements DoneListener {

	final WebPanelFragment panel;
	final int percent;
	final float receivedBytes;
	final float totalBytes;

	DownloadProgressCallback(WebPanelFragment panelFragment, int percent,
			float receivedBytes, float totalBytes) {
		this.panel = panelFragment;
		this.percent = percent;
		this.receivedBytes = receivedBytes;
		this.totalBytes = totalBytes;
	}

	@Override
	public void onDone() {
		// The monitor must hold an issue, because its ids are read in both branches.
		Issue issue = panel.connectionMonitor.getIssue();
		// A percent of exactly 100 counts as complete and sends only the ids. Any other value also
		// sends the byte counts, which print as decimals such as 400.0 and 1000.0.
		if (percent == 100) {
			// issue download complete
			panel.evaluateJs("onIssueDownloadComplete", "Ralsavia.onIssueDownloadComplete('" + 
					issue.getPublicationId() + "', '" + issue.getIssueId() + "');");
		} else {
			// issue download progress
			panel.evaluateJs("onIssueDownloadProgress", "Ralsavia.onIssueDownloadProgress('"
					+ issue.getPublicationId() + "', '" + issue.getIssueId() + "', " + receivedBytes + ", " + totalBytes
					+ ");");
		}
	}
}
