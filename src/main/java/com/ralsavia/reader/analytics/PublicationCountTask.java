/*
 * Runnable scheduled by AnalyticsManager.trackPublicationIndex. It passes the issue and its int
 * argument, stored here as totalPages, to trackPublicationIndex on every registered provider.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;
import com.ralsavia.reader.model.issue.Issue;

class PublicationCountTask implements Runnable {
	
	final AnalyticsManager manager;
	final Issue publication;
	final int totalPages;
	
	PublicationCountTask(AnalyticsManager manager, Issue publication, int totalPages) {
		this.manager = manager;
		this.publication = publication;
		this.totalPages = totalPages;
	}
	
	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackPublicationIndex(publication, totalPages);
		}
	}

}
