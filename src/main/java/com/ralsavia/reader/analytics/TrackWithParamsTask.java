/*
 * Calls trackWithParams with the captured category and params map on each provider; the map is the
 * caller's own object, held by reference, so every provider sees that same instance.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

import java.util.Map;

/**
 * Hands the call trackWithParams to every provider.
 */
class TrackWithParamsTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final Map<String, Object> params;

	TrackWithParamsTask(AnalyticsManager manager, String category, Map<String, Object> params) {
		this.manager = manager;
		this.category = category;
		this.params = params;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackWithParams(category, params);
		}
	}
}
