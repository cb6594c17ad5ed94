/*
 * Turns vertical gestures into panel navigation calls: a fling reports its vertical travel and
 * velocity to handleSwipe, and a scroll reports the travel to updateNavButtons.
 */
package com.ralsavia.reader.fragment.panels;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 
 * Vertical listener for home panels
 *
 */
public class VerticalSwipeListener extends GestureDetector.SimpleOnGestureListener {

	private final PanelFragment listener;

	public VerticalSwipeListener(PanelFragment listener) {
		super();
		this.listener = listener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Raw screen y measured from the gesture's first touch; positive means a drag downward, so
		// going from 300 to 500 gives 200.
		float offset = e2.getRawY() - e1.getRawY();
		listener.handleSwipe(offset, -offset, velocityY);
		// The default returns false, so the gesture is reported but not consumed.
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float offset = e2.getRawY() - e1.getRawY();
		listener.updateNavButtons(offset);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
