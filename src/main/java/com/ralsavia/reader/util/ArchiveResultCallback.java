/*
 * Reports archive outcomes to a JsonResultListener as small JSON objects. Opening an issue sends a
 * success result with alreadyArchived false and then launches the reader, while handling a URL
 * only sends a "not authorized" error result.
 */
package com.ralsavia.reader.util;

import android.content.Context;

import com.ralsavia.reader.PPApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveResultCallback implements ArchiveActionListener {

	private final JsonResultListener listener;
	
	public ArchiveResultCallback(final JsonResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void openIssue(final Context context,
			final String publicationId, final String issueId, final int numPages) {

		JSONObject result = new JSONObject();
		try {
			result.put("result", "success");
			result.put("alreadyArchived", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The listener is notified before the reader activity starts, and it is called even if
		// building the JSON failed, so it gets whatever keys were put.
		listener.onObject(result);
		PPApplication.startReaderActivity(context,
				publicationId, issueId, numPages);
	}
	
	@Override
	public void handleUrl(final PPApplication context,
			final Context retryContext, final String message) {
		JSONObject result = new JSONObject();
		try {
			result.put("result", "error");
			result.put("error", "not authorized");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onObject(result);
	}

}
