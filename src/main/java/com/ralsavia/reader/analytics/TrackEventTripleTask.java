/*
 * Forwards category, action and label to trackEventTriple on each provider at run time. By default
 * that becomes trackEvent("category-action", label), so reader, open, p3 gives reader-open with
 * p3.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackEventTriple to every provider.
 */
class TrackEventTripleTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;
	final String label;

	TrackEventTripleTask(AnalyticsManager manager, String category, String action, String label) {
		this.manager = manager;
		this.category = category;
		this.action = action;
		this.label = label;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackEventTriple(category, action, label);
		}
	}
}
