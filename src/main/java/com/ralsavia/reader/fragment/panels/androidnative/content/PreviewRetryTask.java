/*
 * Runs handleTap again after the 500 ms delay; handleTap allows at most three retries.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

class PreviewRetryTask implements Runnable {
	final IssuePreviewFragment owner;

	PreviewRetryTask(IssuePreviewFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// trigger handle tap
		owner.handleTap();
	}
}
