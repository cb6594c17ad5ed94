/*
 * Runs one iteration of an AsyncIterator in a background AsyncTask. It logs the index and hands
 * the iteration a fresh IterationCallback, on which the iteration later calls proceed.
 */
package com.ralsavia.reader.util;

import android.os.AsyncTask;

class IterationTask extends AsyncTask<Void, Void, Void> {

	private final AsyncIterator owner;

	IterationTask(AsyncIterator owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {

		DebugLog.debugLog("TaskIterator", "Iteration number : " + this.owner.index);
		this.owner.runIteration(this.owner.index,
				new IterationCallback(this.owner));
		return null;
	}

}
