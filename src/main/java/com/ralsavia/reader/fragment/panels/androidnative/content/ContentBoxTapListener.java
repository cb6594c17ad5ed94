/*
 * Turns single taps on a content box into handleTap calls on the owning fragment, but only when
 * tapping is enabled and the finger stayed within a small slop of where it went down; anything
 * else is logged as a fake tap.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.DebugLog;

class ContentBoxTapListener extends GestureDetector.SimpleOnGestureListener {
    final GenericContentBoxFragment owner;
    /**
     * Touch slop of 5 dp converted to pixels; movement of this much or more on either axis rejects
     * the tap.
     */
    private final int touchSlop = PPApplication.dpToPx(5);
    private float downX;
    private float downY;

    ContentBoxTapListener(GenericContentBoxFragment genericContentBoxFragment) {
        owner = genericContentBoxFragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downX = e.getRawX();
        downY = e.getRawY();
        // Returning true claims the gesture so the detector keeps receiving the rest of it.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        final float cancelX = e.getRawX();
        final float cancelY = e.getRawY();
        final float absDeltaX = Math.abs(cancelX - downX);
        final float absDeltaY = Math.abs(cancelY - downY);

        if (absDeltaX < touchSlop && absDeltaY < touchSlop && owner.tapEnabled) {
            final String text = "PPContentBoxFragment#onSingleTapConfirmed - TAP [";
            DebugLog.debugLog("Reader", text + owner.title + "]");
            owner.handleTap();
        } else {
            final String text = "PPContentBoxFragment#onSingleTapConfirmed - FAKE TAP [";
            DebugLog.debugLog("Reader", text + owner.title + "]");
        }
        return true;
    }
}
