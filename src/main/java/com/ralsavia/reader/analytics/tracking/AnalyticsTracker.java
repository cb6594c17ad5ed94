/*
 * All mutable state is the waiting array, guarded by the object's lock. post detaches that array
 * and queues its upload on the same single-thread executor that runs the timed flush, so uploads
 * go out one at a time in the order they were posted.
 */
package com.ralsavia.reader.analytics.tracking;

import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Posts the app's own analytics events, as JSON, to the endpoint the configuration gives
 * (analytics-ralsavia). Events are sent in batches of ten, or two seconds after the first of a
 * batch; sendImmediate sends what is waiting at once.
 */
public class AnalyticsTracker {

	static final int BATCH = 10;
	/** A batch that doesn't fill up goes this long (ms) after its first event. */
	static final long WAIT = 2000;

	final PPApplication application;
	final String endpoint;
	private JSONArray waiting = new JSONArray();
	private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor();

	public AnalyticsTracker(PPApplication application, String endpoint) {
		this.application = application;
		this.endpoint = endpoint;
	}

	public synchronized void send(String type, Map<String, String> params) {
		waiting.put(event(type, params));
		if (waiting.length() >= BATCH) {
			post();
		} else if (waiting.length() == 1) {
			sender.schedule(new Runnable() {
				@Override
				public void run() {
					flush();
				}
			}, WAIT, TimeUnit.MILLISECONDS);
		}
	}

	/** Sends what is waiting, if anything. */
	synchronized void flush() {
		// Keeps a timer that fires after its batch was already posted from sending an empty events
		// array.
		if (waiting.length() > 0) {
			post();
		}
	}

	public synchronized void sendImmediate(String type, Map<String, String> params) {
		waiting.put(event(type, params));
		// Posts everything waiting together with this event, not only the new one.
		post();
	}

	private JSONObject event(String type, Map<String, String> params) {
		JSONObject event = new JSONObject();
		try {
			event.put("type", type);
			event.put("timestamp", System.currentTimeMillis());
			// new JSONObject(params) copies the map's entries, so later changes to params don't
			// alter the queued event.
			event.put("params", new JSONObject(params));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return event;
	}

	private void post() {
		final JSONObject body = new JSONObject();
		try {
			body.put("app", application.getAppPackageName());
			body.put("device", PPUtilities.getDeviceId2());
			body.put("events", waiting);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// A fresh array replaces the one just wrapped before the upload is queued, so events added
		// meanwhile form the next batch instead of changing this body.
		waiting = new JSONArray();
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					PPUtilities.httpPostText(endpoint, body.toString());
				} catch (IOException e) {
					// A failed upload is only logged, and its events are not queued again.
					Log.w("Ralsavia", "AnalyticsTracker - events not sent", e);
				}
			}
		});
	}
}
