/*
 * Holds the paused activity and, when run, calls onPause on each provider; ActivityProvider uses
 * this to clear its current activity only if it is still that same instance.
 */
package com.ralsavia.reader.analytics;

import android.app.Activity;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackActivityPaused as onPause to every provider.
 */
class TrackActivityPausedTask implements Runnable {

	final AnalyticsManager manager;
	final Activity target;

	TrackActivityPausedTask(AnalyticsManager manager, Activity target) {
		this.manager = manager;
		this.target = target;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.onPause(target);
		}
	}
}
