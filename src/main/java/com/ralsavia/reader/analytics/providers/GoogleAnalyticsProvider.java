/*
 * Writes each event as "GoogleAnalyticsProvider[trackingId] name=value" and each screen with the
 * word "screen" before its name to the debug log under the tag "Ralsavia", where a null value
 * prints as "null".
 */
package com.ralsavia.reader.analytics.providers;

import android.util.Log;

/**
 * Reports events to Google Analytics under its tracking id. The service itself is not rebuilt here: each event is written to the log under
 * the provider's id.
 */
public class GoogleAnalyticsProvider extends AnalyticsProvider {

	final String trackingId;

	public GoogleAnalyticsProvider(String trackingId) {
		this.trackingId = trackingId;
	}

	@Override
	public void trackEvent(String name, String value) {
		Log.d("Ralsavia", "GoogleAnalyticsProvider[" + trackingId + "] " + name + "=" + value);
	}

	@Override
	public void trackScreen(String screen) {
		Log.d("Ralsavia", "GoogleAnalyticsProvider[" + trackingId + "] screen " + screen);
	}
}
