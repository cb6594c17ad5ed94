/*
 * onArchiveLoaded posts this to the panel's view so that updateIssueList runs on the UI thread.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive;

class RefreshRunnable implements Runnable {
	final ArchivePanelFragment owner;

	RefreshRunnable(ArchivePanelFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateIssueList();
	}
}
