/*
 * Runs once the archive store has deleted the selected issues: it updates the list and adapter,
 * disables the trash button, closes the wait dialog and turns the download receiver off.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive;

import com.ralsavia.reader.model.archive.IssueEntry;
import com.ralsavia.reader.util.ActionCallback;

import java.util.ArrayList;

class DeleteConfirmCallback implements ActionCallback {
	final ArchivePanelFragment owner;
	final int size;
	final ArrayList selectedIssues;

	DeleteConfirmCallback(ArchivePanelFragment owner, int size, ArrayList list) {
		this.owner = owner;
		this.size = size;
		this.selectedIssues = list;
	}

	@Override
	public void onComplete() {
		// did we delete all?
		if (size == owner.issues.size()) {
			owner.issues = null;
			owner.adapter.refresh();
			owner.updateIssueList();
		} else {
			// what index are we removing?
			for (IssueEntry u : (ArrayList<IssueEntry>) selectedIssues) {
				// find position
				int i = owner.issues.indexOf(u);
				owner.issues.remove(i);
				owner.adapter.removeItem(i);
			}
		}

		// disable it
		owner.deleteButton.setEnabled(false);
		owner.deleteButton.setImageDrawable(owner.trashIconOff);

		// dismiss dialog
		owner.dismissWaitDialog();

		// deactivate the receiver
		owner.downloadReceiver.setReady(false);
	}
}
