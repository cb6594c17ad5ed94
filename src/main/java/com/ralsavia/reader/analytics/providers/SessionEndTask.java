/*
 * Sends the session duration once the two-second delay after a pause runs out without
 * cancellation, then clears the owner's session start so the next resume opens a new session.
 */
package com.ralsavia.reader.analytics.providers;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

class SessionEndTask extends TimerTask {

	final RalsaviaAnalyticsProvider owner;
	final long sessionDuration;

	SessionEndTask(RalsaviaAnalyticsProvider owner, long sessionDuration) {
		this.owner = owner;
		this.sessionDuration = sessionDuration;
	}

	@Override
	public void run() {
		if (sessionDuration > 0) {
			owner.application.showDebugMessage("[session]");
			Map<String, String> params = new HashMap<String, String>();
			params.put("durationMs", String.valueOf(sessionDuration));
			owner.tracker.sendImmediate("session", params);
		}

		owner.sessionStart = -1;
	}

}
