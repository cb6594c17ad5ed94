/*
 * Runnable scheduled by AnalyticsManager.trackPublication. When it runs on the scheduler thread,
 * it hands the issue to trackPublication on each registered provider.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;
import com.ralsavia.reader.model.issue.Issue;

/**
 * Sends a publication to every provider.
 */
class PublicationTask implements Runnable {
	
	final AnalyticsManager manager;
	final Issue publication;
	
	PublicationTask(AnalyticsManager manager, Issue publication) {
		this.manager = manager;
		this.publication = publication;
	}
	
	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackPublication(publication);
		}
	}
}
