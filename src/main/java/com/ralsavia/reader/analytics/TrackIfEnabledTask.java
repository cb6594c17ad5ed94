/*
 * Runnable scheduled by trackIfEnabled once providers exist. Each provider checks the event with
 * its own isEventEnabled before trackEvent, so one provider rejecting an event does not stop the
 * others from receiving it.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

class TrackIfEnabledTask implements Runnable {

	final AnalyticsManager manager;
	final String event;
	final String value;
	
	TrackIfEnabledTask(AnalyticsManager manager, String event, String value) {
		this.manager = manager;
		this.event = event;
		this.value = value;
	}
	
	@Override
	public void run() {
		for (AnalyticsProvider provider : manager.providers.values()) {
			// first check filter
			if (provider.isEventEnabled(event)) provider.trackEvent(event, value);
		}
	}

}
