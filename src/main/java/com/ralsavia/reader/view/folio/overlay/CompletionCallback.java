/*
 * Lets an overlay say, once, that a piece of work has finished.
 */
package com.ralsavia.reader.view.folio.overlay;

/**
 * Told when an overlay's work (an action, an animation, a state change) is done.
 */
public interface CompletionCallback {

	void onComplete();
}
