package com.ralsavia.reader.analytics.tracking;

import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the app's own analytics events, as JSON, to the endpoint the configuration gives
 * (analytics-ralsavia). Events are sent in batches of ten; sendImmediate sends what is waiting at
 * once.
 */
public class AnalyticsTracker {

	static final int BATCH = 10;

	final PPApplication application;
	final String endpoint;
	private JSONArray waiting = new JSONArray();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	public AnalyticsTracker(PPApplication application, String endpoint) {
		this.application = application;
		this.endpoint = endpoint;
	}

	public synchronized void send(String type, Map<String, String> params) {
		waiting.put(event(type, params));
		if (waiting.length() >= BATCH) {
			post();
		}
	}

	public synchronized void sendImmediate(String type, Map<String, String> params) {
		waiting.put(event(type, params));
		post();
	}

	private JSONObject event(String type, Map<String, String> params) {
		JSONObject event = new JSONObject();
		try {
			event.put("type", type);
			event.put("timestamp", System.currentTimeMillis());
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
		waiting = new JSONArray();
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					PPUtilities.httpPostText(endpoint, body.toString());
				} catch (IOException e) {
					Log.w("Ralsavia", "AnalyticsTracker - events not sent", e);
				}
			}
		});
	}
}
