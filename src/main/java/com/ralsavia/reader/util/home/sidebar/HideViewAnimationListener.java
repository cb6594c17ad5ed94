/*
 * Sets the second-level menu layout to GONE when the animation it is attached to ends, so the
 * hidden menu takes no space in the layout.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {

    final SidebarHost sidebar;

    HideViewAnimationListener(SidebarHost sidebarHost) {
        this.sidebar = sidebarHost;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.sidebar.secondLevelLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
