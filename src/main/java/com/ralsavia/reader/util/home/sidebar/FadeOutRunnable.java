/*
 * Loads the fade-out animation, keeps it in the sidebar's pendingAnimation, sets it up and starts
 * it on the splash layout. FadeOutEndListener then removes the layout from the sidebar when the
 * animation ends.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.ralsavia.android.lanuovanz.R;

/**
 * This class fades out the given layout and removes it when the animation ends.
 */
class FadeOutRunnable implements Runnable {
    final SidebarHost sidebar;
    final FrameLayout layout;

    FadeOutRunnable(SidebarHost sidebarHost, FrameLayout splash) {
        sidebar = sidebarHost;
        layout = splash;
    }

    @Override
    public void run() {
        sidebar.pendingAnimation = AnimationUtils.loadAnimation(
                sidebar.activity2, R.anim.fade_out);
        // Fill-after keeps the layout in its faded end state until the end listener removes it, so
        // it does not reappear for a moment.
        sidebar.pendingAnimation.setFillAfter(true);
        sidebar.pendingAnimation.setRepeatCount(0);
        sidebar.pendingAnimation.setInterpolator(new AccelerateInterpolator());
        sidebar.pendingAnimation.setAnimationListener(new FadeOutEndListener(this));
        layout.startAnimation(sidebar.pendingAnimation);
    }
}
