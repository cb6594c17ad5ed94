/*
 * Timer task armed by SplashStateContext.showBanner; when its delay elapses it logs the current
 * state and calls onBannerCloseTimeout on the shared context.
 */
package com.ralsavia.reader.model.splash;

import android.util.Log;

import java.util.TimerTask;

class BannerCloseTimeoutTask extends TimerTask {
	
	BannerCloseTimeoutTask(SplashStateContext context) {
		super();
		
		this.context = context;
	}
	
	final SplashStateContext context;
		
	@Override
	public void run() {
		Log.d("Ralsavia", "PPSplashStateContext - banner close timeout triggered - current state: " + context.state.getClass().getSimpleName());
		context.onBannerCloseTimeout();
	}
}
