/*
 * Runnable behind AnalyticsManager.trackScreen, which also replays stored pages. It passes the
 * screen string to trackScreen on every registered provider.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;

class ScreenTask implements Runnable {

	final AnalyticsManager manager;
	final String screen;
	
	ScreenTask(AnalyticsManager manager, String screen) {
		this.manager = manager;
		this.screen = screen;
	}
	
	@Override
	public void run() {
		for (AnalyticsProvider provider : manager.providers.values()) {
			provider.trackScreen(screen);
		}
	}
	
}
