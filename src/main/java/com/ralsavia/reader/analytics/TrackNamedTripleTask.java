/*
 * Forwards three strings to trackNamedTriple on each provider; the default passes them unchanged,
 * in order, to trackSocialShare, whose parameters are link, provider and message.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackNamedTriple to every provider.
 */
class TrackNamedTripleTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;
	final String extra;

	TrackNamedTripleTask(AnalyticsManager manager, String category, String action, String extra) {
		this.manager = manager;
		this.category = category;
		this.action = action;
		this.extra = extra;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackNamedTriple(category, action, extra);
		}
	}
}
