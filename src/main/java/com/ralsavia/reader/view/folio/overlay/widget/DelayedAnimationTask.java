/*
 * Runnable posted after the widget's delay; when run, it calls playAnimation on the owner with the
 * stored completion callback.
 */
package com.ralsavia.reader.view.folio.overlay.widget;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

class DelayedAnimationTask implements Runnable {

	final AnimatedOverlayView owner;
	final CompletionCallback item;

	DelayedAnimationTask(AnimatedOverlayView owner, CompletionCallback item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		owner.playAnimation(item);
	}
}
