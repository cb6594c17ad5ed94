/*
 * Sends reader analytics through an AnalyticsTracker, pairing start and end calls to measure
 * durations. Page and ad starts are held in in-memory lists until the matching page-read or
 * impression call, or a pause, flushes them. Download starts are kept in a persisted string set so
 * they can be matched on completion or cancel. A session begins on the first resume, and each
 * pause schedules a SessionEndTask two seconds later on a fresh Timer, which a resume within that
 * window cancels. Every outgoing event is also echoed through the application's debug message
 * hook.
 */
package com.ralsavia.reader.analytics.providers;

import android.app.Activity;
import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.tracking.AdViewRecord;
import com.ralsavia.reader.analytics.tracking.AnalyticsTracker;
import com.ralsavia.reader.analytics.tracking.CrashReportBuilder;
import com.ralsavia.reader.analytics.tracking.PageViewRecord;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.StringSetPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class RalsaviaAnalyticsProvider extends AnalyticsProvider {

	final PPApplication application = PPApplication.getInstance();
	/**
	 * Package-private so SessionEndTask can send the session event through it.
	 */
	final AnalyticsTracker tracker;
	// entries are stored as "publicationId/issueId/startMillis"
	private final StringSetPreference activeDownloads =  
			new StringSetPreference("PPActiveDownloads", application);
	/**
	 * -1 means no session is open; onResume sets it to the current time and SessionEndTask puts it
	 * back to -1.
	 */
	long sessionStart = -1;
	/**
	 * Replaced on each pause because a cancelled Timer cannot schedule again.
	 */
	private Timer sessionTimer = new Timer();
	/**
	 * Page views that have started but not yet been reported; trackPageRead removes the matching
	 * entry and flushPending drains the rest.
	 */
	private final List<PageViewRecord> pageViews = new ArrayList<PageViewRecord>();
	private final List<AdViewRecord> adViews = new ArrayList<AdViewRecord>();

	public RalsaviaAnalyticsProvider(String endpoint) {
		tracker = new AnalyticsTracker(application, endpoint);

		// Boolean.parseBoolean is true only for "true" in any case, so a missing or different
		// config value leaves the overlay off.
		if(Boolean.parseBoolean(
				AppConfig.getInstance().getValue("analytics-ralsavia-debug-ui", "false"))) {

			application.bindDebugOverlay();
		}
	}

	/**
	 * Reports every pending page and ad view as ended now, then empties both lists. The loops run
	 * over copies because trackPageRead and trackAdImpression remove entries from the live lists,
	 * which would break iteration over them; clear() then drops anything those calls did not
	 * remove.
	 */
	private void flushPending() {
		ArrayList<PageViewRecord> pageViewsCopy = new ArrayList<PageViewRecord>(pageViews);
		ArrayList<AdViewRecord> adViewsCopy = new ArrayList<AdViewRecord>(adViews);

		for(PageViewRecord pr : pageViewsCopy) {
			trackPageRead(pr.getIssue(), pr.getPageId());
		}
		pageViews.clear();

		for(AdViewRecord ar : adViewsCopy) {
			trackAdImpression(ar.getType(), ar.getUrl());
		}
		adViews.clear();

	}

	@Override
	public void onResume(Activity currentActivity) {
		// Cancels a pending SessionEndTask, so returning within two seconds of a pause continues
		// the same session instead of starting a new one.
		sessionTimer.cancel();
		// Only the first resume after a session end stamps a new start time.
		if (sessionStart == -1) {
			sessionStart = Calendar.getInstance().getTimeInMillis();
		} 
	}

	@Override
	public void onPause(Activity currentActivity) {

		long sessionEnd = Calendar.getInstance().getTimeInMillis();
		// Measured from the session start, so it spans any earlier pauses that were resumed in
		// time; for example, a start of 10000 and a pause at 70000 give 60000 ms.
		long sessionDuration = sessionEnd - sessionStart;
		SessionEndTask sessionEndtask = new SessionEndTask(this, sessionDuration);

		// Pending page and ad views are reported at pause time rather than held across the
		// background period.
		flushPending();

		// wait 2 seconds before ending session, and cancel timer in case of onResume
		sessionTimer = new Timer();
		sessionTimer.schedule(sessionEndtask, 2000);
	}

	@Override
	public void trackDownloadStarted(Issue issue) {

		String publicationId = issue.getPublicationId();
		String issueId = issue.getIssueId();
		boolean exists = false;

		// Scans every entry so that a second start for an issue already downloading keeps its
		// original start time; once any entry matches, exists stays true.
		for (String result : activeDownloads.getStringSet()) {
			String[] activeDownload = result.split("/");
            exists = publicationId.equals(activeDownload[0]) && issueId.equals(activeDownload[1]) ? true : exists;
		}

		if (!exists) {
			// For example, publication "mag", issue "42" started at 5000 ms gives "mag/42/5000".
			String downloadStarted = String.format("%s/%s/%d", publicationId, issueId,
					Calendar.getInstance().getTimeInMillis());
			activeDownloads.addString(downloadStarted);
		}
	}

	@Override
	public void trackDownloadCompleted(Issue issue, int appStorageSize,
			String periodicityType) {

		// Looks for the stored start entry of this issue and turns the time elapsed since then
		// into durationMs; if no entry matches, nothing is sent.
		for (String result : activeDownloads.getStringSet()) {
			String[] activeDownload = result.split("/");
			String publicationId = issue.getPublicationId();
			String issueId = issue.getIssueId();
			// Parsed for every entry, not only the matching one, so each stored entry must carry a
			// numeric third field.
			long issueStarted = Long.parseLong(activeDownload[2]);
			long issueLength = Calendar.getInstance().getTimeInMillis() - issueStarted;
			String durationMs = String.valueOf(issueLength);
			final String issueType = issue.isFolio() ? "folio" : "pdf";

			// A non-positive elapsed time skips the event and leaves the entry stored.
			if (publicationId.equals(activeDownload[0]) && issueId.equals(activeDownload[1]) && issueLength > 0) {
				Map<String, String> params = new HashMap<String, String>();

				params.put("publicationId", publicationId);
				params.put("issueId", issueId);
				params.put("durationMs", durationMs);
				params.put("issueType", issueType);
				params.put("sizeBytes", String.valueOf(appStorageSize));
				params.put("networkType", periodicityType);

				// The event is sent only when this call actually removed the entry, so the same
				// start cannot be reported twice.
				if (activeDownloads.removeString(result)) {
					application.showDebugMessage("[issueDownloadCompleted]");
					tracker.send("issueDownloadCompleted", params);
				}
			}
		}
	}

	@Override
	public void trackDownloadCanceled(Issue issue, int appStorageSize,
			String periodicityType) {

		// Unlike completion, a cancel is sent without a duration, and the entry is removed after
		// sending.
		for (String result : activeDownloads.getStringSet()) {
			String[] activeDownload = result.split("/");
			String publicationId = issue.getPublicationId();
			String issueId = issue.getIssueId();
			final String issueType = issue.isFolio() ? "folio" : "pdf";

			if (publicationId.equals(activeDownload[0]) && issueId.equals(activeDownload[1])) {
				Map<String, String> params = new HashMap<String, String>();

				params.put("publicationId", publicationId);
				params.put("issueId", issueId);
				params.put("issueType", issueType);
				params.put("sizeBytes", String.valueOf(appStorageSize));
				params.put("networkType", periodicityType);

				application.showDebugMessage("[issueDownloadCanceled]");
				tracker.send("issueDownloadCanceled", params);
				activeDownloads.removeString(result);

			}
		}
	}

	@Override
	public void trackDownloadFailed(Issue issue, String url,
			String periodicityType) {

		// Failures are not matched against activeDownloads, so any stored start entry for the
		// issue stays in place.
		final String issueType = issue.isFolio() ? "folio" : "pdf";
		Map<String, String> params = new HashMap<String, String>();

		params.put("publicationId", issue.getPublicationId());
		params.put("issueId", issue.getIssueId());
		params.put("issueType", issueType);
		params.put("url", url);
		params.put("networkType", periodicityType);

		application.showDebugMessage("[issueDownloadFailed]");
		tracker.send("issueDownloadFailed", params);

	}

	@Override
	public void trackPageRead(Issue issue, int pageId) {

		// A probe record: indexOf finds the pending start according to PageViewRecord.equals, and
		// the record removed from the list supplies the title and start time.
		PageViewRecord rec = new PageViewRecord(issue, pageId, null, 0);
		int index = pageViews.indexOf(rec);
		// Without a matching trackPageStart call, nothing is sent.
		if(index != -1) {
			rec = pageViews.remove(index);
			Map<String, String> params = new HashMap<String, String>();
			Issue recIssue = rec.getIssue();
			params.put("publicationId", recIssue.getPublicationId());
			params.put("issueId", recIssue.getIssueId());
			params.put("pageId", String.valueOf(rec.getPageId()));
			params.put("issueType", recIssue.isFolio() ? "folio" : "pdf");

			String pageTitle = rec.getTitle();
			if (pageTitle != null) {
				params.put("title", pageTitle);
			}

			long pageEnd = Calendar.getInstance().getTimeInMillis();
			long pageDuration = pageEnd - rec.getStartTime();
			params.put("durationMs", String.valueOf(pageDuration));

			// The record has already been removed, so a zero or negative duration or a page id of
			// 0 or below drops the view without reporting it. For example, a start at 1000 and an
			// end at 4500 give durationMs "3500", which is sent for page 3.
			if (pageDuration > 0 && pageId > 0) {
				application.showDebugMessage(
						String.format("[issueRead][%s]", params.get("pageId")));
				tracker.send("issueRead", params);
			}
		}
	}

	@Override
	public void trackPageStart(Issue issue, int pageId, String title) {
		// Each call appends, so starting the same page twice leaves two entries, and indexOf in
		// trackPageRead takes the earliest matching one.
		PageViewRecord rec = new PageViewRecord(issue, pageId, title,
				Calendar.getInstance().getTimeInMillis());
		pageViews.add(rec);
	}

	@Override
	public void trackFeature(Issue issue, String featureType, String url, String numCopies) {

		final String issueType = issue.isFolio() ? "folio" : "pdf";

		Map<String, String> params = new HashMap<String, String>();
		params.put("publicationId", issue.getPublicationId());
		params.put("issueId", issue.getIssueId());
		params.put("type", featureType);
		params.put("issueType", issueType);
		// Optional values are left out of the event entirely rather than sent as empty.
		if (url != null) {
			params.put("url", url);
		}
		if (numCopies != null) {
			params.put("title", numCopies);
		}

		application.showDebugMessage(String.format("[feature][%s]",
				featureType));
		tracker.send("feature", params);
	}

	@Override
	public void trackSocialShare(String dl, String provider, String message) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bundleId", dl);
		params.put("url", provider);
		params.put("platform", message);

		application.showDebugMessage("[socialShare]");
		tracker.send("socialShare", params);
	}

	@Override
	public void trackSocialLogin(String status, String provider,
			String unused) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", status);
		params.put("userId", provider);
		params.put("platformUserInfo", unused);

		application.showDebugMessage("[socialLogin]");
		// The social login, invite and push-token events go through sendImmediate, while the other
		// events use send.
		tracker.sendImmediate("socialLogin", params);
	}

	@Override
	public void trackSocialInvite(String status, String provider,
			String unused) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", status);
		params.put("requestId", provider);
		params.put("friends", unused);

		application.showDebugMessage("[socialInviteFriends]");
		tracker.sendImmediate("socialInviteFriends", params);
	}

	@Override
	public void trackArticleForward(String unused1, String unused2, int unused3,
			String bundleId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("publicationId", unused1);
		params.put("issueId", unused2);
		params.put("pageId", String.valueOf(unused3));
		params.put("url", bundleId);

		application.showDebugMessage("[articleForward]");
		tracker.send("articleForward", params);
	}

	@Override
	public void trackTransactionFail(String unused1,
			String unused2) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", unused1);
		params.put("message", unused2);

		application.showDebugMessage("[recordTransactionFail]");
		tracker.send("recordTransactionFail", params);
	}

	@Override
	public void trackPushToken(String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);

		application.showDebugMessage("[pushToken]");
		tracker.sendImmediate("pushtoken", params);
	}

	@Override
	public void trackCrash(String stackTrace) {

		application.showDebugMessage("[crash]");
		// The payload comes from CrashReportBuilder rather than a map built here.
		tracker.send("crash", CrashReportBuilder.build(stackTrace));
	}

	@Override
	public void trackAdStart(String contentType, String contentId) {
		// Held until trackAdImpression, trackAdError or a pause removes it.
		AdViewRecord adView = new AdViewRecord(contentId, contentType, Calendar.getInstance().getTimeInMillis());
		adViews.add(adView);
	}

	@Override
	public void trackAdClick(String contentType, String contentId) {

		Map<String, String> params = new HashMap<String, String>();

		params.put("url", contentId);
		params.put("type", contentType);

		application.showDebugMessage(String.format("[avdClick][%s]", contentType));
		tracker.send("advClick", params);
	}

	@Override
	public void trackAdImpression(String contentType, String contentId) {
		// A probe record with start 0; the stored record found through AdViewRecord.equals
		// supplies the real start time and url.
		AdViewRecord rec = new AdViewRecord(contentId, contentType, 0);
		int aindex = adViews.indexOf(rec);
		if(aindex != -1) {
			rec = adViews.remove(aindex);
			Map<String, String> params = new HashMap<String, String>();

			params.put("url", rec.getUrl());
			params.put("type", contentType);

			long adEnd = Calendar.getInstance().getTimeInMillis();
			long adDuration = adEnd - rec.getStartTime();
			params.put("durationMs", String.valueOf(adDuration));

			// As with pages, a non-positive duration drops the impression after the record has
			// been removed.
			if (adDuration > 0) {
				application.showDebugMessage(String.format("[advImpression][%s]", contentType));
				tracker.send("advImpression", params);
			}
		}
	}

	@Override
	public void trackAdError(String contentType, String contentId) {

		Map<String, String> params = new HashMap<String, String>();

		params.put("url", contentId);
		params.put("type", contentType);

		// Simulate the ad view start so that, if needed to be flushed,
		// we can remove it without clicks or impressions.
		AdViewRecord rec = new AdViewRecord(contentId, contentType, 0);
		// Drops the pending start, so a later flushPending does not report an impression for the
		// failed ad.
		adViews.remove(rec);

		application.showDebugMessage(String.format("[advError][%s]", contentType));
		tracker.send("advError", params);
	}

	@Override
	public void trackCustomEvent(String contentType, String contentId) {

		Map<String, String> params = new HashMap<String, String>();

		params.put("url", contentId);

		application.showDebugMessage(String.format("[%s][%s]", contentType, contentId));
		// The content type itself becomes the event name, with the content id sent under "url".
		tracker.send(contentType, params);
	}

	@Override
	public void trackEvent(String eventName, String propertyName) {
		// Starts empty so that the fallback below can still add a "value" key when parsing fails.
		JSONObject props = new JSONObject();
		try {
			// propertyName is expected to be a JSON object string; anything else is wrapped as a
			// single "value" property. For example, "{\"n\":5}" gives n="5", while "abc" gives
			// value="abc".
			props = new JSONObject(propertyName);
		} catch (JSONException e1) {
			Log.w("Reader", "PPRalsaviaAnalyticsProvider.trackEvent - error processing event: " + eventName + "; with value: " + propertyName + ". Trying to recover");
			try {
				props.put("value", propertyName);
			} catch (JSONException e2) {
				Log.e("Reader", "PPRalsaviaAnalyticsProvider.trackEvent - error processing event: " + eventName + "; with value: " + propertyName + ". Failed to recover", e2);
			}
		}

		try {
			Iterator<String> iter = props.keys();
			Map<String, String> params = new HashMap<String, String>();

			while (iter.hasNext()) {
				String propertyKey = iter.next();
				// getString turns non-string JSON values into their text form, so every parameter
				// is sent as a string.
				String propertyValue = props.getString(propertyKey);
				params.put(propertyKey, propertyValue);
			}

			application.showDebugMessage(String.format("[%s]", eventName));
			tracker.send(eventName, params);
		} catch (JSONException e) {
			Log.e("Reader", "PPRalsaviaAnalyticsProvider.trackEvent - error processing event: " + eventName + "; with value: " + propertyName + ". Failed to track", e);
		}
	}

	@Override
	public void trackPurchaseCompleted(String unused1, String unused2,
			String unused3) {

		// Only shows a debug message; no tracker event is sent for purchases.
		application.showDebugMessage(
				String.format("[completedPurchase][%s]", unused2));
	}

}
