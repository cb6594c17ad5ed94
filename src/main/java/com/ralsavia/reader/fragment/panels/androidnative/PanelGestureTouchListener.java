/*
 * Routes every touch on a native panel's root view to its swipe gesture detector.
 */
package com.ralsavia.reader.fragment.panels.androidnative;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

class PanelGestureTouchListener implements View.OnTouchListener {

	final BasePanelFragment panel;
	final GestureDetectorCompat gestureDetector;

	PanelGestureTouchListener(BasePanelFragment panelFragment,
			GestureDetectorCompat gestt) {
		panel = panelFragment;
		gestureDetector = gestt;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Consuming every event, including the first down event, keeps the following move and
		// fling events coming to this view.
		return true;
	}
}
