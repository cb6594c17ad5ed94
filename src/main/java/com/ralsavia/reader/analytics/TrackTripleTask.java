/*
 * Captures category, action and label and, when run, calls trackTriple on every provider; the base
 * class leaves it empty, unlike trackTripleAlt, which the base routes to social login.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackTriple to every provider.
 */
class TrackTripleTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;
	final String label;

	TrackTripleTask(AnalyticsManager manager, String category, String action, String label) {
		this.manager = manager;
		this.category = category;
		this.action = action;
		this.label = label;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackTriple(category, action, label);
		}
	}
}
