/*
 * Feeds every touch event on a content box both to the box's own tap detector and to the panel's
 * detector set on the owner, reporting the event consumed if either used it.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

class ContentBoxTouchListener implements View.OnTouchListener {
    final GenericContentBoxFragment owner;
    final GestureDetectorCompat gestureDetector;

    ContentBoxTouchListener(GenericContentBoxFragment genericContentBoxFragment, GestureDetectorCompat gestureDetectorCompat) {
        owner = genericContentBoxFragment;
        gestureDetector = gestureDetectorCompat;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final boolean boxConsumed = gestureDetector.onTouchEvent(event);
        // The box detector already ran on the line above, so the panel detector still sees every
        // event even when the box consumed it.
        final boolean panelConsumed = (owner.gestureDetector != null && owner.gestureDetector.onTouchEvent(event));
        return boxConsumed || panelConsumed;
    }
}
