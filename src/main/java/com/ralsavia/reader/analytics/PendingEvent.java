/*
 * An immutable pair of event name and value, both final and set once by the constructor, and
 * either may be null.
 */
package com.ralsavia.reader.analytics;

/**
 * An event tracked before the providers were ready.
 */
class PendingEvent {

	private final String event;
	private final String value;

	PendingEvent(String event, String value) {
		this.event = event;
		this.value = value;
	}

	String getEvent() {
		return event;
	}

	String getValue() {
		return value;
	}
}
