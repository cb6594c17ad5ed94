/*
 * Touch filter for the offline message: it consumes each event the panel's gesture detector does
 * not handle, and passes every event through when no detector exists.
 */
package com.ralsavia.reader.fragment.panels.issue;

import android.view.MotionEvent;
import android.view.View;

class WebPanelTouchListener implements View.OnTouchListener {

    final WebPanelFragment panel;

    WebPanelTouchListener(WebPanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // disable long taps and double taps and other gestures
        return panel.gestureDetector != null && !panel.gestureDetector.onTouchEvent(event);
    }
}
