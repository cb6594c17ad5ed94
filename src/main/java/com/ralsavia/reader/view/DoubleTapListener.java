/*
 * Gesture callback for FullscreenWebView: a detected double tap only raises the owner's
 * pendingDoubleTap flag and reports the event as handled.
 */
package com.ralsavia.reader.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener
    extends GestureDetector.SimpleOnGestureListener {

    final FullscreenWebView owner;

    DoubleTapListener(FullscreenWebView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        owner.pendingDoubleTap = true;
        return true;
    }

}
