/*
 * Walks a group's children in list order through AsyncIterator. Each iteration executes the child
 * at that index with a GroupCallback, so the next child starts only when the current one reports
 * completion.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.util.AsyncIterator;
import com.ralsavia.reader.util.IterationCallback;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

class GroupTask extends AsyncIterator<CompletionCallback, Void> {

	final ActionGroup group;
	GroupTask(ActionGroup group,CompletionCallback callback, Void jobParams) {
		super(callback, jobParams);
		this.group = group;
	}

	protected void runIteration(int index, IterationCallback iterationCallback) {
		 GroupCallback callback = new GroupCallback(this, iterationCallback);
		group.actions.get(index).execute(callback);

	}

	protected boolean hasMore(int iterationCount) {
		// Stops at the end of the list or at the first null entry.
		return (group.actions.size() > iterationCount && group.actions.get(iterationCount) != null);
	}
}
