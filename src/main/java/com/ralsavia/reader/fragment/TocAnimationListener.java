/*
 * Ends TableOfContentsFragment.hide by setting the view it was given, the fragment's root, to GONE
 * when the slide-out finishes, after which isShowing returns false.
 */
package com.ralsavia.reader.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener to hide the panel
 *
 */
class TocAnimationListener implements Animation.AnimationListener {

	final TableOfContentsFragment fragment;
	final View view;
	
	TocAnimationListener(final TableOfContentsFragment fragment, final View view) {
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.view.setVisibility(View.GONE);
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
