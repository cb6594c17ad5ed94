/*
 * Keeps a reference to the caller's params map, not its own copy, so whatever the map holds when
 * the task runs is what providers receive through trackWithParamsAlt.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

import java.util.Map;

/**
 * Hands the call trackWithParamsAlt to every provider.
 */
class TrackWithParamsAltTask implements Runnable {

	final AnalyticsManager manager;
	final String event;
	final Map<String, Object> params;

	TrackWithParamsAltTask(AnalyticsManager manager, String event, Map<String, Object> params) {
		this.manager = manager;
		this.event = event;
		this.params = params;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackWithParamsAlt(event, params);
		}
	}
}
