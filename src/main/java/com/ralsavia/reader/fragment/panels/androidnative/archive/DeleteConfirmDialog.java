/*
 * Yes/no dialog for deleting issues; confirming calls performDelete, which shows the wait dialog
 * and starts the deletion.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive;

import com.ralsavia.reader.fragment.dialog.YesNoDialog;

public class DeleteConfirmDialog extends YesNoDialog {
	final ArchivePanelFragment owner;

	DeleteConfirmDialog(ArchivePanelFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onPositiveClicked() {
		owner.performDelete();
	}
}
