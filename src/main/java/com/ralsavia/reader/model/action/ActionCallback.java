/*
 * Completion callback handed to doAction for one loop iteration; when the action finishes it lets
 * the iterator go on.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.util.IterationCallback;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

class ActionCallback implements CompletionCallback {

	final IterationCallback callback;
	final ActionExecution execution;

	ActionCallback(ActionExecution task, IterationCallback callback) {
		this.execution = task;
		this.callback = callback;
	}

	public void onComplete() {

		// A null iteration callback is ignored, so completion then just ends.
		if (callback != null)
			callback.proceed();
	}
}
