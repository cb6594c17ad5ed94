/*
 * Captures the opt-out flag when built and, when run, passes that same value to setOptOut on every
 * provider in the manager's map.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call setOptOut to every provider.
 */
class SetOptOutTask implements Runnable {

	final AnalyticsManager manager;
	final boolean optOut;

	SetOptOutTask(AnalyticsManager manager, boolean optOut) {
		this.manager = manager;
		this.optOut = optOut;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.setOptOut(optOut);
		}
	}
}
