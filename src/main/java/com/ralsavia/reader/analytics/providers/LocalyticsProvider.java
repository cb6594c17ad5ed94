/*
 * Sends events through Localytics' static API, with the value wrapped in a one-entry map under the
 * key "value"; screens go to tagScreen by name.
 */
package com.ralsavia.reader.analytics.providers;

import com.localytics.android.Localytics;

import java.util.Collections;

/**
 * Reports events to Localytics, which the application integrated with its app key.
 */
public class LocalyticsProvider extends AnalyticsProvider {

	@Override
	public void trackEvent(String name, String value) {
		Localytics.tagEvent(name, Collections.singletonMap("value", value));
	}

	@Override
	public void trackScreen(String screen) {
		Localytics.tagScreen(screen);
	}
}
