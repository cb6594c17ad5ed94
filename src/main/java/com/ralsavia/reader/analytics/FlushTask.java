/*
 * When run, it calls flush on each provider in the manager's providers map at that moment, in the
 * map's iteration order.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call flush to every provider.
 */
class FlushTask implements Runnable {

	final AnalyticsManager manager;

	FlushTask(AnalyticsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.flush();
		}
	}
}
