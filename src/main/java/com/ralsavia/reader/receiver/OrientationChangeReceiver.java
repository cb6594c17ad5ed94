package com.ralsavia.reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * OrientationChangeReceiver.java
 * Receives notifications about orientation changes.  Notifies an OrientationListener,
 * an interface which must be implemented by receiving classes.
 */

public class OrientationChangeReceiver extends BroadcastReceiver {
	
	private OrientationListener listener;
	
	/**
	 * The listener must be non-null, since onReceive calls it without a check.
	 */
	public OrientationChangeReceiver(OrientationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The orientation is read from the current configuration, not from the intent, so the
		// broadcast only acts as a trigger.
		Configuration config = context.getResources().getConfiguration();
		
		// Anything other than landscape, including square or undefined, is reported as portrait.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.listener.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
		} else {
			this.listener.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
		}
	}
	
}
