package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.model.Callback;

/**
 * Interface used to construct instances implementing a listener for overlay changes.
 *
 */
public interface OverlayChangeListener {
	
	/**
	 * Called when an overlay has been changed.
	 * 
	 * @param overlay The overlay that changed.
	 * @param time The folio time of the change.
	 * @param callback The completion callback, to be notified after processing the change.
	 */
	void onOverlayChanged(Overlay overlay, double time, Callback callback);
}
