/*
 * Runnable scheduled by AnalyticsManager.trackPublicationValue. It forwards the issue, category,
 * action, label and int value to trackPublicationValue on each provider registered when it runs.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.analytics.providers.AnalyticsProvider;
import com.ralsavia.reader.model.issue.Issue;

import java.util.Iterator;

class TrackEventWithValueTask implements Runnable {
	final AnalyticsManager manager;
	final Issue issue;
	final String category;
	final String action;
	final String label;
	final int value;

	TrackEventWithValueTask(AnalyticsManager manager, Issue issue, String category, String action, String label, int value) {
		this.manager = manager;
		this.issue = issue;
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}

	@Override
	public void run() {
		// The iterator is raw, so each element is cast to AnalyticsProvider. The while(true) loop
		// ends only through the return once the iterator has no more providers.
		Iterator iterator = this.manager.providers.values().iterator();
		while (true) {
			if (!iterator.hasNext()) {
				return;
			}
			((AnalyticsProvider) iterator.next()).trackPublicationValue(this.issue, this.category, this.action, this.label, this.value);
		}
	}
}
