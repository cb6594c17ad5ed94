/*
 * Calls trackNamedInt with the captured category, action and value on every provider in the
 * manager's map; the int is copied at construction, so later changes by the caller don't reach it.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackNamedInt to every provider.
 */
class TrackNamedIntTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;
	final int value;

	TrackNamedIntTask(AnalyticsManager manager, String category, String action, int value) {
		this.manager = manager;
		this.category = category;
		this.action = action;
		this.value = value;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackNamedInt(category, action, value);
		}
	}
}
