/*
 * Animation listener that makes the cover visible once its fade-in ends; its start and repeat
 * callbacks do nothing.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive.loader;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class FadeInListener implements Animation.AnimationListener {
    final ThumbnailTask task;
	final ImageView view;

    FadeInListener(ThumbnailTask task, ImageView cover) {
        this.task = task;
        this.view = cover;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    	view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
    
}
