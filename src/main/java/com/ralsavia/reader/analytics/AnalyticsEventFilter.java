/*
 * A single-method predicate over event names, where true means the event goes out.
 */
package com.ralsavia.reader.analytics;

/**
 * Decides which events a provider sends.
 */
public interface AnalyticsEventFilter {

	boolean accepts(String eventName);
}
