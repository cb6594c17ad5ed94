/*
 * Animation callbacks for the interstitial's slide-out, the counterpart of the slide-in listener.
 * Nothing happens until the animation ends; then the overlay is hidden and the fragment is
 * removed.
 */
package com.ralsavia.reader.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Once the interstitial has slid out, hides its overlay and drops its fragment.
 */
class SlideOutListener implements Animation.AnimationListener {

    final PPReaderActivity activity;
    final FrameLayout overlay;
    final FragmentManager fragmentManager;
    final Fragment interstitial;

    SlideOutListener(PPReaderActivity activity, FrameLayout overlay, FragmentManager fragmentManager, Fragment interstitial) {
        this.activity = activity;
        this.overlay = overlay;
        this.fragmentManager = fragmentManager;
        this.interstitial = interstitial;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the removal go through even if the activity has already
        // saved its state by the time the animation ends, where a plain commit would throw.
        fragmentManager.beginTransaction().remove(interstitial).commitAllowingStateLoss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
