/*
 * Turns horizontal gestures into panel navigation calls: a fling reports its horizontal travel and
 * velocity to handleSwipe, and a scroll reports the travel to updateNavButtons.
 */
package com.ralsavia.reader.fragment.panels;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 
 * Horizontal listener for home panels
 *
 */
public class HorizontalSwipeListener extends GestureDetector.SimpleOnGestureListener {

	private final PanelFragment listener;

	public HorizontalSwipeListener(PanelFragment listener) {
		super();
		this.listener = listener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Raw screen x measured from the gesture's first touch; positive means a drag to the
		// right, so going from 100 to 40 gives -60.
		float offset = e2.getRawX() - e1.getRawX();
		listener.handleSwipe(offset, -offset, velocityX);
		// The default returns false, so the gesture is reported but not consumed.
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float offset = e2.getRawX() - e1.getRawX();
		listener.updateNavButtons(offset);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
