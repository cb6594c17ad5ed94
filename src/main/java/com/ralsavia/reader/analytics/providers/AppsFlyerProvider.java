/*
 * Logs each event and screen at debug level under the tag "Ralsavia", prefixed with the class name
 * and the developer key in brackets; every other hook keeps the base default.
 */
package com.ralsavia.reader.analytics.providers;

import android.util.Log;

/**
 * Reports events to AppsFlyer under its developer key. The service itself is not rebuilt here: each event is written to the log under
 * the provider's id.
 */
public class AppsFlyerProvider extends AnalyticsProvider {

	final String devKey;

	public AppsFlyerProvider(String devKey) {
		this.devKey = devKey;
	}

	@Override
	public void trackEvent(String name, String value) {
		Log.d("Ralsavia", "AppsFlyerProvider[" + devKey + "] " + name + "=" + value);
	}

	@Override
	public void trackScreen(String screen) {
		Log.d("Ralsavia", "AppsFlyerProvider[" + devKey + "] screen " + screen);
	}
}
