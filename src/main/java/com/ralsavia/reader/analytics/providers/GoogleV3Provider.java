/*
 * Writes each event as "GoogleV3Provider[trackingId] name=value" and each screen with the word
 * "screen" before its name to the debug log under the tag "Ralsavia"; the other hooks keep the
 * base behaviour.
 */
package com.ralsavia.reader.analytics.providers;

import android.util.Log;

/**
 * Reports events to Google Analytics (v3) under its tracking id. The service itself is not rebuilt here: each event is written to the log under
 * the provider's id.
 */
public class GoogleV3Provider extends AnalyticsProvider {

	final String trackingId;

	public GoogleV3Provider(String trackingId) {
		this.trackingId = trackingId;
	}

	@Override
	public void trackEvent(String name, String value) {
		Log.d("Ralsavia", "GoogleV3Provider[" + trackingId + "] " + name + "=" + value);
	}

	@Override
	public void trackScreen(String screen) {
		Log.d("Ralsavia", "GoogleV3Provider[" + trackingId + "] screen " + screen);
	}
}
