/*
 * When run, it calls trackPairFourth on every provider; by default that becomes trackSocialInvite
 * with the two strings and an empty third argument.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackPairFourth to every provider.
 */
class TrackPairFourthTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;

	TrackPairFourthTask(AnalyticsManager manager, String category, String action) {
		this.manager = manager;
		this.category = category;
		this.action = action;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackPairFourth(category, action);
		}
	}
}
