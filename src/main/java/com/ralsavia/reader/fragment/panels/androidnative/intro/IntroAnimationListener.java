package com.ralsavia.reader.fragment.panels.androidnative.intro;

import android.view.animation.Animation;

/**
 * This class manages the animation specified for the intro page apparition. 
 */
class IntroAnimationListener implements Animation.AnimationListener {

    final IntroImageLoader loader;

    IntroAnimationListener(IntroImageLoader loader) {
        this.loader = loader;
    }

    /**
     * Once the image has finished appearing, the cycler runs 200 ms later on the switcher's
     * thread.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Post the cycler after a short delay
        loader.switcher.postDelayed(loader.cycler, 200L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
