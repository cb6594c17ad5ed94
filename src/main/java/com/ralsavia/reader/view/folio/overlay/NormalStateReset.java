/*
 * Completion callback that shows "normal" with no fade once loading ends, but only when the
 * owner's context is an Activity.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.app.Activity;

class NormalStateReset implements CompletionCallback {
	final ButtonOverlay	owner;

	NormalStateReset(ButtonOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		if (owner.context != null && owner.context instanceof Activity) {
			owner.showState("normal", 0);
		}
	}
}
