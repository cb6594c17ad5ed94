/*
 * Captures a page index and, when run, calls trackProgress with it on each provider the manager
 * holds; the base hook does nothing.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackProgress to every provider.
 */
class TrackProgressTask implements Runnable {

	final AnalyticsManager manager;
	final int pageIdx;

	TrackProgressTask(AnalyticsManager manager, int pageIdx) {
		this.manager = manager;
		this.pageIdx = pageIdx;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackProgress(pageIdx);
		}
	}
}
