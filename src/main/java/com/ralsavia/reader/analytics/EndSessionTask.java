/*
 * When run, it reads the manager's providers map rather than a list captured at construction, so
 * providers added in between also get endSession.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call endSession to every provider.
 */
class EndSessionTask implements Runnable {

	final AnalyticsManager manager;

	EndSessionTask(AnalyticsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.endSession();
		}
	}
}
