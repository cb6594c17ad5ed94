/*
 * Sends a logout label to every provider. It first clears the manager's deferredFlush so
 * flushPending will not schedule this logout again.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

class LogoutTask implements Runnable {

	final AnalyticsManager manager;
	final String event;
	
	LogoutTask(AnalyticsManager manager, String event) {
		this.manager = manager;
		this.event = event;
	}
	
	@Override
	public void run() {
		manager.deferredFlush = null;
		for (AnalyticsProvider p : manager.providers.values()) {
			p.logoutUser(event);
		}
	}

}
