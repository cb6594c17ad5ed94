/*
 * Captures an event name and a url and, when run, calls trackTrackingUrl on every provider; the
 * base hook is empty, so only overriding providers act on it.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackTrackingUrl to every provider.
 */
class TrackingUrlTask implements Runnable {

	final AnalyticsManager manager;
	final String event;
	final String url;

	TrackingUrlTask(AnalyticsManager manager, String event, String url) {
		this.manager = manager;
		this.event = event;
		this.url = url;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackTrackingUrl(event, url);
		}
	}
}
