/*
 * Animation callbacks for the interstitial's slide-in. The overlay is made visible when the
 * animation starts, so the slide can be seen. The activity's interstitialShowing flag is set only
 * when the animation ends, so it stays false while the panel is still moving.
 */
package com.ralsavia.reader.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Shows the interstitial's overlay as it slides in, and marks it shown once it is in.
 */
class SlideInListener implements Animation.AnimationListener {

    final PPReaderActivity activity;
    final FrameLayout overlay;
    final Fragment interstitial;

    SlideInListener(PPReaderActivity activity, FrameLayout overlay, Fragment interstitial) {
        this.activity = activity;
        this.overlay = overlay;
        this.interstitial = interstitial;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.interstitialShowing = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
