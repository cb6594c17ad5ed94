/*
 * Reports app lifecycle, page starts and download starts to ShinyStat. It builds request URLs from
 * a template with brace placeholders, fills them through PPUtilities.replaceParameters,
 * URL-encodes the result and POSTs it. Each request runs synchronously on the calling thread with
 * a new DefaultHttpClient, and the response status is read but not acted on. Page and download
 * events become a slash-joined path that is passed to trackEvent as the value.
 */
package com.ralsavia.reader.analytics.providers;

import android.app.Activity;
import android.util.Log;

import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.PPUtilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShinyStatProvider extends AnalyticsProvider {
	
	private final String userId;
	
	private final String urlTemplate = "http://app.shinystat.com/cgi-bin/shinystatm.cgi?RND={timestamp}&";
	
	public ShinyStatProvider(String userId) {
		// A null id throws an assertion failure from the constructor.
		Assert.assertNotNull(userId);
		this.userId = userId;
		Log.d("Reader", "PPShinyStatProvider - " + userId);
	}
	
	private void sendRequest(String url) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpUriRequest httpRequest = new HttpPost(url);
			
			// An IOException is only printed, so a failed request is neither retried nor reported
			// to the caller.
			HttpResponse res = httpClient.execute(httpRequest);
			res.getStatusLine().getStatusCode();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void onResume(Activity currentActivity) {
		// The template's {timestamp} and the other brace tokens are left for replaceParameters to
		// fill.
		StringBuilder str = new StringBuilder(urlTemplate);
		str.append("USER=").append(userId);
		str.append("&");
		str.append("SESSION={uniqueIdentifier}&");
		str.append("GUID={bundleId}&");
		str.append("VER={bundleVersion}&");
		str.append("DEV={uniqueIdentifier}&");
		str.append("MOD={deviceType}&");
		str.append("FIR={systemVersion}&");
		str.append("OS={systemName}&");
		str.append("CARRIER={connectionType}");
		
		String url = PPUtilities.urlEncode(PPUtilities.replaceParameters(str
				.toString()));

		Log.d("Reader", "PPShinyStatProvider - onResume: url " + url);
		
		sendRequest(url);
	}

	@Override
	public void trackPageStart(Issue issue, int pageId, String page) {
		StringBuilder str = new StringBuilder();
		str.append(issue.getPublicationId());
		str.append("/");
		str.append(issue.getIssueId());
		str.append("/");
		// Zero-padded to three digits, so page 7 gives "pub/issue/007".
		str.append(String.format("%03d", pageId));

		String url = PPUtilities.urlEncode(str.toString());

		Log.d("Reader", "PPShinyStatProvider - startRead: url " + url);
		trackEvent("read", url);
	}

	@Override
	public void trackDownloadStarted(Issue issueUrl) {
		StringBuilder str = new StringBuilder();
		str.append(issueUrl.getPublicationId());
		str.append("/");
		str.append(issueUrl.getIssueId());

		String url = PPUtilities.urlEncode(str.toString());

		Log.d("Reader", "PPShinyStatProvider - trackIssueDownloadStarted: url " + url);
		trackEvent("download", url);
	}

	@Override
	public void trackEvent(String name, String value) {
		// Any exception while building or sending is logged through DebugLog and not rethrown, so
		// a tracking failure does not reach the caller.
		try {
			Map<String, String> params = new HashMap<String, String>();
			if (value != null) {
				params.put(name, value);
			}

			StringBuilder str = new StringBuilder(urlTemplate);
			str.append("USER=").append(userId);
			str.append("&");
			str.append("APP={bundleId}&");
			str.append("SESSION={uniqueIdentifier}&");
			str.append("EVENT=").append(name).append("&");
			str.append("VALUE=").append(value);

			String url = PPUtilities.urlEncode(PPUtilities.replaceParameters(str
					.toString()));

			Log.d("Reader", "PPShinyStatProvider - trackEvent: url " + url);
			sendRequest(url);
		} catch (Exception e) {
			DebugLog.debugLog("Reader", "PPShinyStatProvider.trackEvent: Exception tracking event:", e);
		}
	}

	@Override
	public void onPause(Activity currentActivity) {
		StringBuilder str = new StringBuilder(urlTemplate);
		str.append("USER=YOUR_SHINYSTAT_USER&");
		str.append("APP={bundleId}&");
		str.append("SESSION={uniqueIdentifier}&");
		// Unlike onResume, this request carries only the app, session and END fields, with no
		// device details.
		str.append("END=1:onPause");
		
		String url = PPUtilities.urlEncode(PPUtilities.replaceParameters(str
				.toString()));

		Log.d("Reader", "PPShinyStatProvider - onPause: url " + url);
		sendRequest(url);
	}
}
