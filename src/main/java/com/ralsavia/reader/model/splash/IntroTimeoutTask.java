/*
 * Timer task armed at most once per splash run by scheduleIntroTimeout; when it fires it logs the
 * current state and calls onIntroTimeout on the context.
 */
package com.ralsavia.reader.model.splash;

import android.util.Log;

import java.util.TimerTask;

class IntroTimeoutTask extends TimerTask {
	
	IntroTimeoutTask(SplashStateContext context) {
		super();
		
		this.context = context;
	}
	
	final SplashStateContext context;
		
	@Override
	public void run() {
		Log.d("Ralsavia", "PPSplashStateContext - intro timeout triggered - current state: " + context.state.getClass().getSimpleName());
		context.onIntroTimeout();
	}
}
