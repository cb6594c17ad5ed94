/*
 * Completes ScrubberPanelFragment.hide by setting the fragment's root view to GONE once the
 * slide-out animation ends.
 */
package com.ralsavia.reader.fragment;

import android.view.View;
import android.view.animation.Animation;

class ScrubberPanelAnimationListener implements Animation.AnimationListener {

	final ScrubberPanelFragment fragment;
	
	ScrubberPanelAnimationListener(final ScrubberPanelFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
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
