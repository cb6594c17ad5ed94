/*
 * Writes trackEvent as "FlurryProvider[apiKey] name=value" and trackScreen as
 * "FlurryProvider[apiKey] screen name" to the debug log under the tag "Ralsavia"; every other hook
 * stays empty.
 */
package com.ralsavia.reader.analytics.providers;

import android.util.Log;

/**
 * Reports events to Flurry under its api key. The service itself is not rebuilt here: each event is written to the log under
 * the provider's id.
 */
public class FlurryProvider extends AnalyticsProvider {

	final String apiKey;

	public FlurryProvider(String apiKey) {
		this.apiKey = apiKey;
	}

	@Override
	public void trackEvent(String name, String value) {
		Log.d("Ralsavia", "FlurryProvider[" + apiKey + "] " + name + "=" + value);
	}

	@Override
	public void trackScreen(String screen) {
		Log.d("Ralsavia", "FlurryProvider[" + apiKey + "] screen " + screen);
	}
}
