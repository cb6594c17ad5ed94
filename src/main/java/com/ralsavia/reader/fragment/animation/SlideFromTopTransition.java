/*
 * Pulls an image view up by the difference of two lengths and animates it into that place. reset()
 * clears scrolling and sets a negative top margin. The animation starts shifted down by the same
 * amount, so it begins where the margin-free layout would be, then eases up over 3.8 seconds.
 */
package com.ralsavia.reader.fragment.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SlideFromTopTransition implements Transition {

    private final ImageView view;
    private final int offset;
    private final FrameLayout.LayoutParams layoutParams;

    public SlideFromTopTransition(ImageView view, int w1, int w2) {
        this.view = view;
        // For example, w1 1200 and w2 800 give 400, so the top margin is -400 and the animation
        // runs y from +400 to 0.
        offset = w1 - w2;
        // The view must already carry FrameLayout.LayoutParams; each reset() changes this same
        // instance.
        layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
    }


    @Override
    public void reset() {
        view.scrollTo(0, 0);
        layoutParams.topMargin = -offset;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public Animation createAnimation() {
        return createSlideAnimation();
    }

    public TranslateAnimation createSlideAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, offset, 0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(3800);
        return animation;
    }

}
