/*
 * Loads a button's state images one step per entry of ButtonOverlay.STATES, decoding each matching
 * asset into the owner, then hands completion to NormalStateReset.
 */
package com.ralsavia.reader.view.folio.overlay;

import com.ralsavia.reader.model.overlay.OverlayAsset;
import com.ralsavia.reader.util.AsyncIterator;
import com.ralsavia.reader.util.IterationCallback;

class ButtonStateLoader extends AsyncIterator<NormalStateReset, Void> {

	final ButtonOverlay	owner;

	ButtonStateLoader(ButtonOverlay owner, NormalStateReset callback, Void threadArgs) {
		super(callback, threadArgs);
		this.owner = owner;
	}

	@Override
	public boolean hasMore(int iteration) {
		// Runs four iterations, one per tag in STATES.
		return iteration < ButtonOverlay.STATES.length;
	}

	@Override
	public void runIteration(int iteration, IterationCallback callback) {
		String tag = ButtonOverlay.STATES[iteration];
		OverlayAsset asset = owner.findState(owner.rightSide, tag);
		// A tag with no asset for this orientation is skipped, leaving showState to fall back.
		if (asset != null) {
			owner.loadState(tag, asset);
		}
		// Proceeds even when nothing loaded, so the remaining tags are still tried.
		if (callback != null) {
			callback.proceed();
		}
	}
}
