/*
 * Runnable that sets the stored visibility on a view and then records the same value on the parent
 * through setVisibilityState.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.view.View;

class VisibilitySetter implements Runnable {

	final OverlayView parent;
	final View view;
	final int visibility;

	VisibilitySetter(OverlayView parent, View view, int visibility) {
		this.parent = parent;
		this.view = view;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		view.setVisibility(visibility);
		parent.setVisibilityState(visibility);
	}
}
