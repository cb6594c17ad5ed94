/*
 * Fits an image view to a bounds rectangle by width and zooms it in place. reset() clears
 * scrolling and gives the view a centered FrameLayout size whose width matches the bounds and
 * whose height keeps the w:s proportion. createAnimation() returns a new 3.8-second ease-in-out
 * zoom from 130% to full size around the bounds' center.
 */
package com.ralsavia.reader.fragment.animation;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WidthScaleTransition implements Transition {

    private final ImageView view;
    private final int size;
    private final Rect bounds;
    private final float ratio;

    public WidthScaleTransition(ImageView view, int w, int s, Rect rect) {
        this.view = view;
        this.size = s;
        this.bounds = rect;
        ratio = (float) w / bounds.width();
    }

    @Override
    public void reset() {
        view.scrollTo(0, 0);
        // For example, w 800, a bounds width of 400 and s 1200 give a ratio of 2 and a 400 by 600
        // view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bounds.width(), (int) (size / ratio));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    @Override
    public Animation createAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                bounds.centerX(), bounds.centerY());
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(3800);
        return animation;
    }

}
