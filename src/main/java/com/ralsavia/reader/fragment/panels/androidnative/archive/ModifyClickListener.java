/*
 * Forwards taps on the modify button to toggleSelectionMode, which switches the panel in or out of
 * selection mode.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive;

import android.view.View;

class ModifyClickListener implements View.OnClickListener {
	final ArchivePanelFragment owner;

	ModifyClickListener(ArchivePanelFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.toggleSelectionMode();
	}
}
