/*
 * Runs one EventTracker.trackEvent call on an AsyncTask background thread, using the event values
 * fixed at construction.
 */
package com.ralsavia.reader.util;

import android.os.AsyncTask;

class EventTrackingTask extends AsyncTask<Void, Void, Void> {
	
	final EventTracker tracker;
	final String category;
	final String action;
	final String label;

	EventTrackingTask(EventTracker tracker, String category,
			String action, String label) {
		this.tracker = tracker;
		this.category = category;
		this.action = action;
		this.label = label;
	}

	/**
	 * The varargs are not used; the event comes from the fields.
	 */
	protected Void sendEvent(Void... issueIds) {
		tracker.trackEvent(category, action, label);
		return null;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return sendEvent(params);
	}

}
