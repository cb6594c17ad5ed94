/*
 * Removes the splash layout from the sidebar once its fade-out animation finishes; the start and
 * repeat callbacks do nothing.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.view.animation.Animation;

class FadeOutEndListener implements Animation.AnimationListener {
    final FadeOutRunnable parent;

    FadeOutEndListener(FadeOutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout removed is the one held by the runnable that started the animation.
        parent.sidebar.removeSplash(parent.layout);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
