/*
 * Logs events as "OmnitureProvider[account] name=value" and screens with the word "screen" before
 * their name at debug level under the tag "Ralsavia"; the log prefix carries only the account.
 */
package com.ralsavia.reader.analytics.providers;

import android.util.Log;

/**
 * Reports events to Omniture (Adobe) for the account on its tracking server. The service itself is not rebuilt here: each event is written to the log under
 * the provider's id.
 */
public class OmnitureProvider extends AnalyticsProvider {

	final String account;
	final String server;

	public OmnitureProvider(String account, String server) {
		this.account = account;
		this.server = server;
	}

	@Override
	public void trackEvent(String name, String value) {
		Log.d("Ralsavia", "OmnitureProvider[" + account + "] " + name + "=" + value);
	}

	@Override
	public void trackScreen(String screen) {
		Log.d("Ralsavia", "OmnitureProvider[" + account + "] screen " + screen);
	}
}
