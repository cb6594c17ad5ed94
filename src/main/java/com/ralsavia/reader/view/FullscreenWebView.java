/*
 * A WebView that can intercept double taps and move itself between two containers. Every touch
 * first goes to a gesture detector whose DoubleTapListener sets pendingDoubleTap. With double taps
 * disabled, the event that raised the flag is consumed and the TapListener is notified instead of
 * the WebView.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class FullscreenWebView
        extends PPWebView {

    // ----------------------------------------------
    // Fields
    // ----------------------------------------------

    ViewGroup inlineContainer;
    ViewGroup fullscreenContainer;

    private boolean doubleTapEnabled;
    boolean pendingDoubleTap;

    private TapListener tapListener = new EmptyTapListener(this);

    /**
     * Field initialisers run before the constructor body, so this listener exists when the gesture
     * detector is built from it.
     */
    final GestureDetector.SimpleOnGestureListener gestureListener = new DoubleTapListener(this);

    private final GestureDetectorCompat gestureDetector;

    // ----------------------------------------------
    // Constructors
    // ----------------------------------------------

    public FullscreenWebView(Context context) {
        super(context);

        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    // ----------------------------------------------
    // Inheritance - WebView
    // ----------------------------------------------

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        // The detector reports a double tap on the second down event, so with double taps disabled
        // that event is swallowed while the rest of the gesture still reaches the WebView.
        if (doubleTapEnabled || !pendingDoubleTap) {
            return super.onTouchEvent(event);
        } else {
            // Cleared so that only the one event that raised the flag is intercepted.
            pendingDoubleTap = false;
            notifyTapListener();
            return true;
        }
    }

    // ----------------------------------------------
    // Methods
    // ----------------------------------------------

    private void notifyTapListener() {
        tapListener.onTap();
    }

    public void moveToFullscreen() {
        // Runs later on the UI thread; both containers must be set by then, since the task uses
        // each of them.
        post(new MoveToFullscreenTask(this));
    }

    public void moveToInline() {
        post(new MoveToInlineTask(this));
    }

    // ----------------------------------------------
    // Setters
    // ----------------------------------------------

    public void setDoubleTapEnabled(boolean doubleTapEnabled) {
        this.doubleTapEnabled = doubleTapEnabled;
    }

    public void setFullscreenContainer(ViewGroup fullscreenContainer) {
        this.fullscreenContainer = fullscreenContainer;
    }

    public void setInlineContainer(ViewGroup inlineContainer) {
        this.inlineContainer = inlineContainer;
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

}
