/*
 * When run, it calls trackPair on every provider; a provider that doesn't override it passes both
 * strings on to trackTransactionFail as product id and message.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackPair to every provider.
 */
class TrackPairTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;

	TrackPairTask(AnalyticsManager manager, String category, String action) {
		this.manager = manager;
		this.category = category;
		this.action = action;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackPair(category, action);
		}
	}
}
