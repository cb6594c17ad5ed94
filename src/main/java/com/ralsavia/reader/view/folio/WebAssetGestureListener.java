package com.ralsavia.reader.view.folio;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener for a WebAssetView instance: it consumes down, scroll
 * and fling gestures, but not single taps.
 *
 */
class WebAssetGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final WebAssetView owner;
    
    WebAssetGestureListener(WebAssetView owner) {
        this.owner = owner;
    }    
    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent e) {

        // Returning true from onDown is needed for the detector to report the scroll and fling
        // events that follow.
        return true;
    }
    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        return true;
    }
    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Returning false leaves single taps unconsumed, so WebAssetView forwards them to its
        // touch listener.
        return false;
    }
    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        return true;
    }

}
