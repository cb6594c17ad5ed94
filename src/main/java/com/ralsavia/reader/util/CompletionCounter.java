/*
 * Counts down a fixed number of pending tasks and, on the last one, calls a Callback with null or
 * a CompletionCallback.
 */
package com.ralsavia.reader.util;

import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

public class CompletionCounter<TypeOfCallback> {

	private int count = 0;
	private TypeOfCallback callback;

	public CompletionCounter(int count, TypeOfCallback callback) {
		this.count = count;
		this.callback = callback;
	}

	public void countDown() {
		count--;
		// Only the step that lands exactly on zero fires, so later calls go negative and fire
		// nothing; starting at 0 never fires at all.
		if (count == 0 && callback != null) {
			// A callback that is neither type is ignored.
			if(callback instanceof Callback) {
				((Callback) callback).accept(null);
			} else if(callback instanceof CompletionCallback) {
				((CompletionCallback) callback).onComplete();
			}
		}

	}
}
