/*
 * Timer task that, on each scheduled run, asks the overlay it holds to advance its frame.
 */
package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import java.util.TimerTask;

/**
 * TimerTask that advances the frame on a threeSixty overlay.
 * 
 */
class FrameTimerTask extends TimerTask {

	final CompletionCallback callback;
	final ThreesixtyOverlayData overlayData;

	FrameTimerTask(ThreesixtyOverlayData overlayData, CompletionCallback callback) {
		this.overlayData = overlayData;
		this.callback = callback;
	}

	@Override
	public void run() {
		// advanceFrame works out the frame from elapsed time and completes the callback only when
		// playback stops at the end of its loops.
		overlayData.advanceFrame(callback);
	}
}
