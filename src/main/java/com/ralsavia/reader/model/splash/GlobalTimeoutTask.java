/*
 * Timer task armed by startSplash with the global timeout; it logs the current state and calls
 * onGlobalTimeout, which dismisses the splash view.
 */
package com.ralsavia.reader.model.splash;

import android.util.Log;

import java.util.TimerTask;

class GlobalTimeoutTask extends TimerTask {
	
	GlobalTimeoutTask(SplashStateContext context) {
		super();
		
		this.context = context;
	}
	
	final SplashStateContext context;
		
	@Override
	public void run() {
		Log.d("Ralsavia", "PPSplashStateContext - global timeout triggered - current state: " + context.state.getClass().getSimpleName());
		context.onGlobalTimeout();
	}
}
