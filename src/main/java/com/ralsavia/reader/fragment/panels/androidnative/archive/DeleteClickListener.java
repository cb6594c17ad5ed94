/*
 * Forwards taps on the trash button to confirmDelete, which shows a confirmation dialog before any
 * deletion.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final ArchivePanelFragment owner;

	DeleteClickListener(ArchivePanelFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.confirmDelete();
	}
}
