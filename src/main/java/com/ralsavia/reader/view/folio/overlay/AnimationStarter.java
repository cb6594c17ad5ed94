/*
 * Runnable that starts the stored animation on the target view when run, so the start can be
 * posted to a message queue instead of called inline.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.view.animation.Animation;

class AnimationStarter implements Runnable {

	final OverlayView parent;
	final OverlayView target;
	final Animation animation;

	AnimationStarter(final OverlayView parent, final OverlayView target, final Animation animation) {
		this.parent = parent;
		this.target = target;
		this.animation = animation;
	}

	@Override
	public void run() {
		target.startAnimation(animation);
	}
}
