package com.ralsavia.reader.c.cache;

import android.content.Context;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The page's deleteArchivedIssue call: two arguments, publication id then issue id; the issue is
 * deleted from the application archive.
 */
public class PageCacheLoader implements GapCommand {

	private void cachePage(String issueId, String pageId, JsonResultListener callback) {
		PPApplication.getInstance().getArchive().deleteIssue(issueId, pageId, new PageCacheCallback(this, callback));
	}
	
	@Override
	public void execute(Context context, JSONArray parameters, final JsonResultListener callback) {
		try {
			// If either argument is missing or not a string, the exception is only printed and the
			// callback is never invoked.
			final String issueId = parameters.getString(0);
			final String pageId = parameters.getString(1);
			cachePage(issueId, pageId, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
