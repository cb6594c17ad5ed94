/*
 * Slides an image view horizontally into its laid-out place. reset() only clears scrolling, and
 * each animation starts offset pixels to the left and eases right to rest over 3.8 seconds.
 */
package com.ralsavia.reader.fragment.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class SlideTransition implements Transition {

    private final ImageView view;
    private final int offset;

    public SlideTransition(ImageView view, int w1, int w2) {
        this.view = view;
        offset = w1 - w2;
    }


    @Override
    public void reset() {
        view.scrollTo(0, 0);
    }

    @Override
    public Animation createAnimation() {
        // For example, w1 1000 and w2 700 start the view at x -300; a negative offset starts it to
        // the right instead.
        TranslateAnimation animation = new TranslateAnimation(-offset, 0.0f, 0.0f, 0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(3800);
        return animation;
    }

}
