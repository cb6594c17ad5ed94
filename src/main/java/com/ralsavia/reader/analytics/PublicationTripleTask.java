/*
 * Runnable scheduled by AnalyticsManager.trackPublicationTriple. It forwards the issue, category,
 * action and label to trackPublicationTriple on each provider registered when it runs.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;
import com.ralsavia.reader.model.issue.Issue;

import java.util.Iterator;

class PublicationTripleTask implements Runnable {
	final AnalyticsManager manager;
	final Issue issue;
	final String category;
	final String action;
	final String label;

	PublicationTripleTask(AnalyticsManager manager, Issue issue, String category, String action, String label) {
		this.manager = manager;
		this.issue = issue;
		this.category = category;
		this.action = action;
		this.label = label;
	}

	@Override
	public void run() {
		// The iterator is raw, hence the cast. The loop exits only through the return once every
		// provider has been called.
		Iterator iterator = this.manager.providers.values().iterator();
		while (true) {
			if (!iterator.hasNext()) {
				return;
			}
			((AnalyticsProvider) iterator.next()).trackPublicationTriple(this.issue, this.category, this.action, this.label);
		}
	}
}
