/*
 * An accept-all filter: accepts returns true for any name, null included.
 */
package com.ralsavia.reader.analytics;

/**
 * Lets every event through.
 */
public class DefaultEventFilter implements AnalyticsEventFilter {

	@Override
	public boolean accepts(String eventName) {
		return true;
	}
}
