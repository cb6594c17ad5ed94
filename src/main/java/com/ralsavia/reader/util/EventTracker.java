/*
 * Sends analytics events by filling a URL template and fetching the result, either on the calling
 * thread or through an EventTrackingTask.
 */
package com.ralsavia.reader.util;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class EventTracker {

	private final String trackingUrlFormat;
	private final String appName;

	public EventTracker(String trackingUrlFormat, String appName) {
		this.trackingUrlFormat = trackingUrlFormat;
		this.appName = appName;
	}

	public void trackEventAsync(String category, String action, String label) {
		EventTrackingTask task = new EventTrackingTask(this, category, action,
				label);
		// Returns at once; trackEvent then runs on the AsyncTask's background thread.
		task.execute();
	}
	
	/**
	 * Sends the event to the tracking URL.
	 * @param category
	 * @param action
	 * @param label
	 */
	public void trackEvent(String category, String action, String label) {
		
		
		// A null template turns tracking off.
		if (trackingUrlFormat != null) {
			
			// The template's %@ placeholders become %s and are filled in order with the app name,
			// category, action and label. For example, "?a=%@&c=%@&e=%@&l=%@" gets all four
			// values.
			String eventTrackingUrl = PPUtilities.replaceParameters( String.format(
				trackingUrlFormat.replaceAll("%@", "%s"),
				appName, category, action, label ) );
			
			//replace with URL-encoded values, to avoid sending spaces in the URL
			eventTrackingUrl = eventTrackingUrl.replace(category, Uri.encode(category));
			// Each replace acts on every occurrence of the raw text anywhere in the URL, not only
			// where it was inserted.
			eventTrackingUrl = eventTrackingUrl.replace(action, Uri.encode(action));
			eventTrackingUrl = eventTrackingUrl.replace(label, Uri.encode(label));
			
			try {
				// Fetch failures are only logged, and the caller is not told.
				PPUtilities.fetchUrl( eventTrackingUrl );
			} catch (IOException e) {
				Log.w("Ralsavia", "PPEventTracker.trackRalsaviaEvent - exception during event send: ", e);
			}
		}
		
	}

}
