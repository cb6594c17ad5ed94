/*
 * mapEvent reads "analytics-policy-" plus the event name and falls back to the name itself, so
 * "open" with no such key stays "open"; isEnabled reads the single analytics-policy switch.
 */
package com.ralsavia.reader.analytics.providers;

import android.content.Context;

import com.ralsavia.reader.model.AppConfig;

/**
 * Translates the app's event names into the publisher's own (analytics-policy-&lt;event&gt;), when
 * the configuration turns the policy on (analytics-policy).
 */
public class PolicyProvider extends AnalyticsProvider {

	final Context context;

	public PolicyProvider(Context context) {
		this.context = context;
	}

	public static boolean isEnabled(Context context) {
		return AppConfig.getInstance().getBoolean("analytics-policy", "false");
	}

	@Override
	public String mapEvent(String event) {
		return AppConfig.getInstance().getString("analytics-policy-" + event, event);
	}
}
