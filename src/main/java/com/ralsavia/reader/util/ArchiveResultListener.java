/*
 * Reports the outcome of an archive action to the result listener as a JSON object. On success it
 * also loads the issue and hands it to the PDF cache. openIssue first sends a success object with
 * alreadyArchived set to false, then calls Issue.load with this object as the callback, so
 * onLoaded or onError runs later. handleUrl only reports a "not authorized" error. A loaded issue
 * that is already downloaded is attached to the cache; otherwise the cache starts a download for
 * it.
 */
package com.ralsavia.reader.util;

import android.content.Context;
import android.widget.Toast;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.image.ImageCallback;
import com.ralsavia.reader.util.pdfcache.PdfCache;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveResultListener extends ImageCallback implements ArchiveActionListener {
	private final PdfCache pdfCache;
	private final PPApplication application;

	private final JsonResultListener resultListener;

	public ArchiveResultListener( PPApplication context, PdfCache pdfCache, JsonResultListener resultListener ) {
		this.pdfCache = pdfCache;
		this.application = context;
		this.resultListener = resultListener;
	}

	@Override
	public void openIssue(Context context, String pubId, String issueNumber, int requestType) {
		JSONObject returnValue = new JSONObject();
		try {
			returnValue.put("result", "success");
			returnValue.put("alreadyArchived", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The success result is sent before the issue has loaded, so a later load error does not
		// change what the listener was told.
		resultListener.onObject( returnValue );
		new Issue( pubId, issueNumber ).load( this );
	}

	@Override
	public void handleUrl(PPApplication context, Context ralsaviaActivityContext, String message) {
		JSONObject errorValue =  new JSONObject();
		try {
			
			errorValue.put("result", "error");
			errorValue.put("error", "not authorized");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		resultListener.onObject( errorValue );
	}

	@Override
	public void onLoaded(Issue issue) {
		if(issue.isDownloaded()) {
			pdfCache.attachDownload(issue);
		} else {
			pdfCache.startIssue( issue );
		}

	}

	@Override
	public void onError(Issue issue, Exception e) {
		// The message depends on the network state at the moment of the failure; for example, a
		// failure while in flight mode shows the offline text.
		int messageId = !application.isNetworkAvailable() ? R.string.reader_loadingErrorWhileOffline : R.string.reader_loadingError;
		Toast.makeText(application, messageId, Toast.LENGTH_LONG ).show();	
	}
}
