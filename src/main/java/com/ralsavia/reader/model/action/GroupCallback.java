/*
 * Completion callback for one child of a sequential group; when the child's whole execution
 * finishes it lets GroupTask move on to the next child.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.util.IterationCallback;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

class GroupCallback implements CompletionCallback{

	final IterationCallback callback;
	final GroupTask task;

	GroupCallback(GroupTask task, IterationCallback callback) {
		this.task = task;
		this.callback = callback;
	}
	
	@Override
	public void onComplete() {

		if (callback != null)
			callback.proceed();
	}
}
