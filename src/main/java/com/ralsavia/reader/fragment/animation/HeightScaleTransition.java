/*
 * Fits an image view to a bounds rectangle by height and zooms it in place. reset() clears
 * scrolling and gives the view a centered FrameLayout size whose height matches the bounds and
 * whose width keeps the s:h proportion. createAnimation() builds a new 3.8-second ease-in-out zoom
 * from 130% back to full size, pivoting on the bounds' center.
 */
package com.ralsavia.reader.fragment.animation;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class HeightScaleTransition implements Transition {

    private final ImageView view;
    private final int size;
    private final Rect bounds;
    private final float ratio;

    public HeightScaleTransition(ImageView view, int s, int h, Rect rect) {
        this.view = view;
        this.size = s;
        this.bounds = rect;
        ratio = (float) h / bounds.height();
    }

    @Override
    public void reset() {
        view.scrollTo(0, 0);
        // Width is size scaled by the bounds height over h. For example, h 600, a bounds height of
        // 400 and size 900 give a ratio of 1.5 and a 600 by 400 view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (size / ratio), bounds.height());
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    @Override
    public Animation createAnimation() {
        // Interpolate the size of the scaled view
        ScaleAnimation animation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                bounds.centerX(), bounds.centerY());
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(3800);
        return animation;
    }

}
