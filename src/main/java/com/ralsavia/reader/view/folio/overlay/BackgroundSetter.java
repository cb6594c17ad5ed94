/*
 * Runnable that passes the stored drawable to the parent's setViewBackground when run, so the
 * change can be posted for later.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.graphics.drawable.Drawable;

class BackgroundSetter implements Runnable {

	final OverlayView parent;
	final Drawable drawable;

	BackgroundSetter(OverlayView parent, Drawable drawable) {
		this.parent = parent;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		parent.setViewBackground(drawable);
	}
}
