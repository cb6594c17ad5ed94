/*
 * Captures the opt-in flag at construction and, when run, passes it to setUserOptIn on each
 * provider the manager holds at that moment.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call setUserOptIn to every provider.
 */
class SetUserOptInTask implements Runnable {

	final AnalyticsManager manager;
	final boolean optIn;

	SetUserOptInTask(AnalyticsManager manager, boolean optIn) {
		this.manager = manager;
		this.optIn = optIn;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.setUserOptIn(optIn);
		}
	}
}
