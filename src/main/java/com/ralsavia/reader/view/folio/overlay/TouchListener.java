/*
 * Gives a slide show button's touches to its gesture detector, which owns the tap logic.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds a slide show button's touches to its gesture detector.
 */
class TouchListener implements View.OnTouchListener {

	final FolioPageView view;
	final GestureDetectorCompat detector;

	TouchListener(FolioPageView view, GestureDetectorCompat detector) {
		this.view = view;
		this.detector = detector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result becomes the touch result, so once it accepts a down the button
		// receives the rest of the gesture.
		return detector.onTouchEvent(event);
	}
}
