/*
 * Animation listener that runs after the ad's slide-out ends. It hides the view, then either
 * closes the interstitial or calls scheduleRefresh(0) for any other ad type.
 */
package com.ralsavia.reader.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the ad has slid out it is gone: an interstitial closes its screen, a banner loads the next
 * ad.
 */
class AnimationEndListener implements Animation.AnimationListener {

	final PPAdView owner;
	final PPAdView view;

	AnimationEndListener(PPAdView owner, PPAdView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The view is hidden first, so the ad that slid out does not show again before the next
		// step runs.
		view.setVisibility(View.GONE);
		// Any type other than the exact string "interstitial", including null, is treated like a
		// banner.
		if ("interstitial".equals(view.getType())) {
			view.closeInterstitial();
		} else {
			view.scheduleRefresh(0);
		}
	}
}
