/*
 * Drives the repeat loop of one action through AsyncIterator. runIteration calls doAction with an
 * ActionCallback that advances the iterator, and hasMore decides from loopCount whether another
 * run is due. The next run starts only after the current one calls back.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.util.AsyncIterator;
import com.ralsavia.reader.util.IterationCallback;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

class ActionExecution extends AsyncIterator<CompletionCallback, Void>{

	final Action action;

	ActionExecution(Action action, CompletionCallback callback, Void jobParams) {
		super(callback, jobParams);

		this.action = action;
	}
	
	protected void runIteration(int index, IterationCallback iterationCallback) {

		ActionCallback callback = new ActionCallback(this, iterationCallback);
		action.doAction(callback);
	}

	protected boolean hasMore(int iterationCount) {
		
		// A loop count of -1 repeats forever
		boolean retval = (action.loopCount == -1)
				|| (action.loopCount > 0 && iterationCount < action.loopCount);

		// Only when another run will happen is the target overlay told which action is current, so
		// an action with loopCount 0 never becomes current.
		if(retval){
			Overlay overlay = action.resolveTarget();
			if (overlay != null) {
				overlay.setCurrentAction(action);
			}
		}
		
		return retval;
	}
}
