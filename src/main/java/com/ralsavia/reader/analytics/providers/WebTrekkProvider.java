/*
 * Forwards reader events to the Webtrekk SDK, whose static settings are applied once in the
 * constructor. Event locations are templates with brace placeholders, which replacePlaceholders
 * fills from the bundle data and the application state. Each event the filter accepts is sent as a
 * lower-cased action, with the network state and screen orientation as custom parameters. Resume
 * and pause start and stop Webtrekk tracking for the activity and keep a count that is used only
 * in log output.
 */
package com.ralsavia.reader.analytics.providers;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsEventFilter;
import com.ralsavia.reader.analytics.DefaultEventFilter;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.PPUtilities;
import com.webtrekk.android.tracking.Webtrekk;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Analytics provider that sends events to Webtrekk.
 * 
 */
public class WebTrekkProvider extends AnalyticsProvider {

	private String reportSuite = "";
	private String trackId = "";
	private String serverUrl = "";
	private final String bundleId;
	private final String bundleVersion;
	/**
	 * Accepts or rejects events by name; setEventFilter replaces it.
	 */
	private AnalyticsEventFilter eventFilter = new DefaultEventFilter();
	private final AppConfig settings;
	private final Resources resources;
	
	/**
	 * Raised in onResume and lowered in onPause; read only for logging.
	 */
	private int activeSessions;

	public WebTrekkProvider(String serverUrl, String trackId, String reportSuite,
			String bundleId, String bundleVersion, Resources resources, AppConfig settings) {
		this.trackId = trackId;
		this.serverUrl = serverUrl;
		this.reportSuite = reportSuite;
		this.resources = resources;
		this.bundleId = bundleId;
		this.bundleVersion = bundleVersion;
		this.settings = settings;

		Webtrekk.setContext(PPApplication.getInstance());
		Webtrekk.setServerUrl(this.serverUrl);
		Webtrekk.setTrackId(this.trackId);
		// Webtrekk logging follows whether the application is debuggable.
		Webtrekk.setLoggingEnabled(PPApplication.getInstance().isDebuggable());
		Webtrekk.setSendDelay(180); 
	}

	private String replacePlaceholders(String input) {
		// Dots become underscores, so version "2.1.0" gives "2_1_0".
		String bId = bundleId.replace(".", "_");
		String bVersion = bundleVersion.replace(".", "_");
		// replace constant values
		String replaced = input
				.replace("{bundleId}", bId)
				.replace("{bundleVersion}", bVersion);
		
		JSONObject state = PPApplication.getInstance().getState();
		// The OS version and device model come from the application state JSON, with dots, and in
		// the model also spaces, turned into underscores.
		String osType = PPUtilities.getJsonString(state, "systemVersion").replace(".", "_");
		String deviceModel = PPUtilities.getJsonString(state, "model").replace(".", "_").replace(" ", "_");
		
		replaced = PPUtilities.replaceEncoded(replaced, "{systemVersion}", osType, false);
		replaced = PPUtilities.replaceEncoded(replaced, "{model}", deviceModel, false);
		
		return replaced;
	}
	
	@Override
	public void onResume(Activity currentActivity) {
		Webtrekk.activityStart(currentActivity);
		activeSessions++;
		Log.d("WebTrekkProvider", String.format("[START] active sessions: %d", activeSessions));
	}

	public void setEventFilter(AnalyticsEventFilter eventFilter) {
		this.eventFilter = eventFilter;
	}

	@Override
	public void trackPageStart(Issue issue, int page, String articleTitle) {
		// The event name is looked up in AppConfig under a key named by a string resource, and the
		// location template also comes from resources; if the filter rejects that name, nothing is
		// sent.
		String settingsKey = resources.getString(R.string.analytics_open_reader_id);
		String eventName = settings.getValue(settingsKey);
		String location = resources.getString(R.string.analytics_open_reader);
		
		location = replacePlaceholders(location);
		
		// The page number and ids fill the remaining placeholders, with dots and spaces in the ids
		// turned into underscores.
		location = location
				.replace("{pageNumber}", String.valueOf(page))
				.replace("{publicationId}", issue.getPublicationId().replace(".", "_").replace(" ", "_"))
				.replace("{issueId}", issue.getIssueId().replace(".", "_").replace(" ", "_"));
		trackEvent(eventName, location);
	}

	@Override
	public void trackEvent(String eventName, String eventLocation) {
		String location = replacePlaceholders(eventLocation);
		String networkStatus = PPApplication.getInstance().isNetworkAvailable() ? "connected" : "not connected";
		String screenOrientation = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
		
		if (eventFilter.accepts(eventName)) {
			HashMap<String, String> customTrackingParameters = new HashMap<String, String>();
			// ck11 carries the network state and ck12 the orientation; any orientation other than
			// landscape is reported as portrait.
			customTrackingParameters.put("ck11", networkStatus);
			customTrackingParameters.put("ck12", screenOrientation);
			
			Log.d("WebTrekkProvider", String.format("[TRACK] event: %s; active sessions: %d", eventName, activeSessions));
			// Keep WebTrack lower case events 
			Webtrekk.trackAction(this.reportSuite, location.toLowerCase(), customTrackingParameters);
		}
	}

	@Override
	public void onPause(Activity currentActivity) {
		Webtrekk.activityStop(currentActivity);
		activeSessions--;
		Log.d("WebTrekkProvider", String.format("[CLOSE] active sessions: %d", activeSessions));
	}

}
