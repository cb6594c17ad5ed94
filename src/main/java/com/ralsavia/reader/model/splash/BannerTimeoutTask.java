/*
 * Timer task armed by startBannerTimer; on expiry it logs the current state and calls
 * onBannerTimeout, running on the Timer's background thread.
 */
package com.ralsavia.reader.model.splash;

import android.util.Log;

import java.util.TimerTask;

class BannerTimeoutTask extends TimerTask {
	
	BannerTimeoutTask(SplashStateContext context) {
		super();
		
		this.context = context;
	}
	
	final SplashStateContext context;
		
	@Override
	public void run() {
		Log.d("Ralsavia", "PPSplashStateContext - banner timeout triggered - current state: " + context.state.getClass().getSimpleName());
		context.onBannerTimeout();
	}
}
