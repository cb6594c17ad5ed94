/*
 * Runnable scheduled by AnalyticsManager.trackPublicationEnd. On the scheduler thread it reports
 * the issue, page and chapter to trackPublicationEnd on each provider registered when it runs.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;
import com.ralsavia.reader.model.issue.Issue;

class PublicationEndTask implements Runnable {

	final AnalyticsManager manager;
	final Issue publication;
	final int page;
	final String chapter;
	
	PublicationEndTask(AnalyticsManager manager, Issue publication, int page, String chapter) {
		this.manager = manager;
		this.publication = publication;
		this.page = page;
		this.chapter = chapter;
	}
	
	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackPublicationEnd(publication, page, chapter);
		}
	}
	
}
