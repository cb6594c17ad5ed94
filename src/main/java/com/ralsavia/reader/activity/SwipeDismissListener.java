/*
 * Gesture callback that finishes the activity on any fling, whatever its direction or speed, and
 * reports the gesture as handled.
 */
package com.ralsavia.reader.activity;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A swipe across a web screen that is dismissed by swiping closes it.
 */
class SwipeDismissListener extends GestureDetector.SimpleOnGestureListener {

    final Activity activity;

    SwipeDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        activity.finish();
        return true;
    }
}
