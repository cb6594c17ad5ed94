/*
 * Builds the flat string map sent with a crash event. It pairs the caller's stack trace with the
 * device model and the Android release, both read from Build.
 */
package com.ralsavia.reader.analytics.tracking;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a crash event: the stack trace and the device it happened on.
 */
public final class CrashReportBuilder {

	private CrashReportBuilder() {
	}

	/**
	 * A new map is made on every call, so callers may add their own keys. A null trace is stored
	 * as given, because HashMap accepts null values.
	 */
	public static Map<String, String> build(String stackTrace) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("stackTrace", stackTrace);
		params.put("model", Build.MODEL);
		params.put("osVersion", Build.VERSION.RELEASE);
		return params;
	}
}
