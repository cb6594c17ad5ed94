/*
 * Animation callback used by GridThumbnailsFragment.hidePanel: the owner's panel container is set
 * to GONE only when the slide-out animation ends, so the panel stays on screen while it animates
 * away.
 */
package com.ralsavia.reader.fragment;

import android.view.View;
import android.view.animation.Animation;

/******************************** ANIMATION LISTENER **********************************************/
class GridAnimationListener implements Animation.AnimationListener {

    final GridThumbnailsFragment owner;

    GridAnimationListener(final GridThumbnailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(final Animation animation) {}

    @Override
    public void onAnimationRepeat(final Animation animation) {}

    @Override
    public void onAnimationEnd(final Animation animation) {
        owner.container.setVisibility(View.GONE);
    }
}
