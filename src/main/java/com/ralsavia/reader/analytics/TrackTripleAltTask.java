/*
 * Forwards category, action and label to trackTripleAlt on each provider; the default routes them
 * unchanged to trackSocialLogin, whose parameters are named status, provider and extra, in that
 * order.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackTripleAlt to every provider.
 */
class TrackTripleAltTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;
	final String label;

	TrackTripleAltTask(AnalyticsManager manager, String category, String action, String label) {
		this.manager = manager;
		this.category = category;
		this.action = action;
		this.label = label;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackTripleAlt(category, action, label);
		}
	}
}
