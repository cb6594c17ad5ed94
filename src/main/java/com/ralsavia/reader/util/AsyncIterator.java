/*
 * Runs a sequence of iterations one at a time on background tasks and tells a callback when they
 * run out. advance moves index forward and asks the subclass's hasMore. If there is more, it
 * starts an IterationTask; if not, it resets index to -1 and notifies the callback. Each
 * iteration's IterationCallback.proceed calls advance again, so iterations never overlap and index
 * always names the one in progress.
 */
package com.ralsavia.reader.util;

import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

public abstract class AsyncIterator<AllIterationsEndCallback, FinishResultType> {

	/**
	 * The index of the iteration in progress, -1 when no iteration runs.
	 */
	int index;

	/**
	 * Counts the iteration callbacks, reset to -1 when the next iteration is started.
	 */
	int completed;
	
	/**
	 * Callback to inform that all iterations ended.
	 */
	private AllIterationsEndCallback callback;
	private FinishResultType result;
	
	public AsyncIterator(AllIterationsEndCallback callback, FinishResultType result) {
		this.callback = callback;
		this.result = result;
		this.index = this.completed = -1;
	}
	
	/**
	 * Starts the next iteration in the background, or notifies the callback when there are no more.
	 */
	public void advance() {
		++this.index;
		if(this.hasMore(this.index)) {
			new IterationTask(this).execute();
		} else {
			this.index = -1;
			if(this.callback != null) {
				// Only Callback and CompletionCallback are recognised, and any other callback type
				// is silently ignored; a Callback receives the result object given to the
				// constructor.
				if(this.callback instanceof Callback) {
					((Callback<FinishResultType>)this.callback).accept(this.result);
				} else if(this.callback instanceof CompletionCallback) {
					((CompletionCallback)this.callback).onComplete();
				}
			}
		}
	}
	
	protected abstract void runIteration(int index, IterationCallback callback);
	
	public final void onIterationDone(IterationCallback callback) {
		++this.completed;
		this.runIteration(this.index, callback);
	}
	
	protected abstract boolean hasMore(int iteration);

	public FinishResultType getResult() {
		return result;
	}

	public int getCompletedCount() {
		return this.completed;
	}
}
