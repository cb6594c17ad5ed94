/*
 * Handles the select-all button. The label is set from the selection count taken before
 * toggleSelectAll changes the selection.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
	final ArchivePanelFragment owner;

	SelectAllClickListener(ArchivePanelFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// update it first
		owner.updateSelectAllText();
		owner.adapter.toggleSelectAll();
	}
}
