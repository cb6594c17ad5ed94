/*
 * Answers the page's request for archived issues by asking the application archive for its issue
 * list. The parameters are ignored, and ArchivedIssuesCallback builds the reply.
 */
package com.ralsavia.reader.c.cache;

import android.content.Context;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;

public class ArchivedIssuesLoader implements GapCommand {

	private void loadArchivedIssues(final JsonResultListener callback) {
		PPApplication.getInstance().getArchive().requestIssueList(new ArchivedIssuesCallback(this, callback));
	}    
	
	@Override
	public void execute(Context context, JSONArray parameters, final JsonResultListener callback) {
		loadArchivedIssues(callback);
	}


}
