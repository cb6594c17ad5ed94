/*
 * Holds the resumed activity and, when run, calls onResume on each provider, which for
 * ActivityProvider makes it the current activity whatever was there before.
 */
package com.ralsavia.reader.analytics;

import android.app.Activity;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackActivity as onResume to every provider.
 */
class TrackActivityTask implements Runnable {

	final AnalyticsManager manager;
	final Activity target;

	TrackActivityTask(AnalyticsManager manager, Activity target) {
		this.manager = manager;
		this.target = target;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.onResume(target);
		}
	}
}
