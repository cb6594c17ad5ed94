/*
 * Captures category, action and an int value and, when run, calls trackNamedIntAlt on each
 * provider; the base hook is empty, so nothing is reported unless a provider overrides it.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackNamedIntAlt to every provider.
 */
class TrackNamedIntAltTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;
	final int value;

	TrackNamedIntAltTask(AnalyticsManager manager, String category, String action, int value) {
		this.manager = manager;
		this.category = category;
		this.action = action;
		this.value = value;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackNamedIntAlt(category, action, value);
		}
	}
}
