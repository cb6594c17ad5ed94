/*
 * Forwards every touch on the view it is set on to a gesture detector and always reports the event
 * as consumed, so swipes reach the detector's listener.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {

    final SinglePageFragment owner;

    final GestureDetectorCompat detector;

    GestureTouchListener(final SinglePageFragment owner, final GestureDetectorCompat detector) {
        this.owner = owner;
        this.detector=detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
        }
}
