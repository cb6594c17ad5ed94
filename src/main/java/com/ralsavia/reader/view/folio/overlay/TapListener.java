/*
 * Shows a slide when its button in the slide show is tapped.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on a slide show's button shows its slide.
 */
class TapListener extends GestureDetector.SimpleOnGestureListener {

	final FolioPageView view;
	final int slide;

	TapListener(FolioPageView view, int slide) {
		this.view = view;
		this.slide = slide;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down makes the button keep the gesture, so the later up can become a
		// tap.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Selection goes through the model rather than the view. The model then drives which slide
		// the view shows.
		view.model.selectSlide(slide, view.rightSide);
		return true;
	}
}
