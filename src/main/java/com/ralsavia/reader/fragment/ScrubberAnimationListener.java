/*
 * Finishes ScrubberFragment.hide by setting both the gallery panel and the root view to GONE once
 * the slide-out ends.
 */
package com.ralsavia.reader.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener to hide the panel
 *
 */
class ScrubberAnimationListener implements Animation.AnimationListener {

	final ScrubberFragment fragment;
	
	ScrubberAnimationListener(final ScrubberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Both must become GONE: isShowing checks the gallery panel, and hide animates only while
		// it is VISIBLE.
		this.fragment.galleryPanel.setVisibility(View.GONE);
		this.fragment.rootView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Not needed
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Not needed
	}
}
