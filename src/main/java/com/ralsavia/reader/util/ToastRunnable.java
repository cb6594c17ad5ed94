/*
 * Shows a toast from a string resource and duration, using the application instance as context;
 * wrapping it as a Runnable lets other code run it later.
 */
package com.ralsavia.reader.util;

import android.widget.Toast;

import com.ralsavia.reader.PPApplication;

final class ToastRunnable implements Runnable {

	final int messageRes;
	final int duration;
	
	ToastRunnable(final int messageRes, final int duration) {
		
		this.messageRes = messageRes;
		this.duration = duration;
	}
	
	@Override
	public void run() {
		
		Toast.makeText(PPApplication.getInstance(), messageRes, duration).show();
	}
	
}
