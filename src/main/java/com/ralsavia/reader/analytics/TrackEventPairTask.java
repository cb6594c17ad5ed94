/*
 * Captures a category and an action and, when run, forwards them to trackEventPair on each
 * provider; the base class leaves that hook empty, so only overriding providers react.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackEventPair to every provider.
 */
class TrackEventPairTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;

	TrackEventPairTask(AnalyticsManager manager, String category, String action) {
		this.manager = manager;
		this.category = category;
		this.action = action;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackEventPair(category, action);
		}
	}
}
