/*
 * Runnable scheduled by AnalyticsManager.trackPublicationAlt. It forwards the issue, the page and
 * the label, stored here as chapter, to trackPublicationAlt on each provider registered when it
 * runs.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;
import com.ralsavia.reader.model.issue.Issue;

class PublicationIndexAltTask implements Runnable {

	final AnalyticsManager manager;
	final Issue publication;
	final int page;
	final String chapter;
	
	PublicationIndexAltTask(AnalyticsManager manager, Issue publication, int page, String chapter) {
		this.manager = manager;
		this.publication = publication;
		this.page = page;
		this.chapter = chapter;
	}
	
	@Override
	public void run() {
		for (AnalyticsProvider p : manager.providers.values()) {
			p.trackPublicationAlt(publication, page, chapter);
		}
	}
	
}
