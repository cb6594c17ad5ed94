/*
 * Runs one child of a parallel group on an AsyncTask, so the group's children start without
 * waiting for one another.
 */
package com.ralsavia.reader.model.action;

import android.os.AsyncTask;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

class ActionAsyncTask extends AsyncTask<Void, Integer, Void> {

	final ActionGroup group;
	private final Action action;

	ActionAsyncTask(ActionGroup group, Action action) {
		this.group = group;
		this.action = action;
	}

	@Override
	protected Void doInBackground(Void... params) {

		// No callback is passed, so the child's completion is not reported back to the group.
		action.execute((CompletionCallback) null);
		return null;
	}
}
