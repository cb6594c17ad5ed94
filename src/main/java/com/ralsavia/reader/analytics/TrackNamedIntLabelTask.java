/*
 * Captures category, action, value and label, then calls trackNamedIntLabel on each provider when
 * run; the int comes before the label, matching the order of the provider hook.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

/**
 * Hands the call trackNamedIntLabel to every provider.
 */
class TrackNamedIntLabelTask implements Runnable {

	final AnalyticsManager manager;
	final String category;
	final String action;
	final int value;
	final String label;

	TrackNamedIntLabelTask(AnalyticsManager manager, String category, String action, int value, String label) {
		this.manager = manager;
		this.category = category;
		this.action = action;
		this.value = value;
		this.label = label;
	}

	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackNamedIntLabel(category, action, value, label);
		}
	}
}
