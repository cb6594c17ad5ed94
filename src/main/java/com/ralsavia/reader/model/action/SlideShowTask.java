/*
 * Timer task that forwards each tick to its PlaySlideShowAction's onTimerTick with the completion
 * captured when the timer started.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import java.util.TimerTask;

class SlideShowTask extends TimerTask {
	final PlaySlideShowAction owner;
	final CompletionCallback callback;
	
	SlideShowTask(PlaySlideShowAction owner,CompletionCallback completion) {
		super();
		this.owner = owner;
		this.callback = completion;
	}

	@Override
	public void run() {
		owner.onTimerTick(callback);
	}
}
