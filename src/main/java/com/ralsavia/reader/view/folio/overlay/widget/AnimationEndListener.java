/*
 * Animation listener that ignores start and repeat events. On each end it calls the owner's
 * advanceAnimation with the same completion callback, which either chains the next run or
 * finishes.
 */
package com.ralsavia.reader.view.folio.overlay.widget;

import android.view.animation.Animation;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

class AnimationEndListener implements Animation.AnimationListener {

	final AnimatedOverlayView owner;
	final CompletionCallback item;

	AnimationEndListener(AnimatedOverlayView owner, CompletionCallback item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		owner.advanceAnimation(item);
	}
}
