/*
 * Shows the slide show's current slide again once its view is laid out.
 */
package com.ralsavia.reader.view.folio.overlay;

/**
 * Shows a slide show's default slide once its view is in place.
 */
class ViewRefreshRunnable implements Runnable {

	final FolioPageView view;

	ViewRefreshRunnable(FolioPageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Re-selects the model's own current index rather than a new one.
		view.model.selectSlide(view.model.getCurrentIndex(), view.rightSide);
	}
}
