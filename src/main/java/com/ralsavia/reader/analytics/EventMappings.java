/*
 * A map that caches each lookup, filling itself from the configuration the first time an event is
 * asked for.
 */
package com.ralsavia.reader.analytics;

import com.ralsavia.reader.model.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking names of the app's own events, read from the configuration's
 * "analytics-mapping-&lt;event&gt;" keys on first use; an event with no key maps to itself.
 */
class EventMappings extends HashMap<String, String> {

	final AnalyticsManager manager;

	EventMappings(AnalyticsManager manager) {
		this.manager = manager;
	}

	@Override
	public String get(Object event) {
		// String.valueOf turns a null key into the text "null", so get(null) looks up
		// "analytics-mapping-null" instead of failing.
		String key = String.valueOf(event);
		if (!containsKey(key)) {
			Map<String, String> values = AppConfig.getInstance().getValues();
			String mapped = values.get("analytics-mapping-" + key);
			// A miss is stored too, so each event reads the configuration once and later changes
			// are never seen. For example, with no "analytics-mapping-open" key, "open" is stored
			// as "open".
			put(key, mapped != null ? mapped : key);
		}
		return super.get(key);
	}
}
