/*
 * Runnable posted when an ad's display time ends. It asks the ad view to refresh at once by
 * calling scheduleRefresh(0).
 */
package com.ralsavia.reader.view;

/**
 * The ad's display time is over: it is hidden, and the next one loads.
 */
class RefreshRunnable implements Runnable {

	final PPAdView owner;
	final PPAdView view;

	RefreshRunnable(PPAdView owner, PPAdView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		// A delay of 0 means the refresh is not put off any further.
		view.scheduleRefresh(0);
	}
}
