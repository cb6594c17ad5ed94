/*
 * When run, it calls startSession on every provider in the manager's map at run time, and with no
 * providers it does nothing.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call startSession to every provider.
 */
class StartSessionTask implements Runnable {

	final AnalyticsManager manager;

	StartSessionTask(AnalyticsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.startSession();
		}
	}
}
