/*
 * Requests a cached page image for an issue and page at a given panel width, height and scale, and
 * replies through CachedPageUrlCallback. All five arguments arrive as strings, and the last three
 * are parsed as integers.
 */
package com.ralsavia.reader.c.cache;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.image.BitmapCache;

import org.json.JSONArray;
import org.json.JSONException;

public class CachedPageUrlProvider implements GapCommand {

	private void loadCachedPageUrl(String issueId, String pageId, int panelWidth, int panelHeight, int pageId2, JsonResultListener callback) {
		final CachedPageUrlCallback result = new CachedPageUrlCallback(this, callback);
		// The fifth argument, parsed as panelScale, is passed in the position named pageId2.
		BitmapCache.getInstance().requestCachedPage(issueId, pageId, panelWidth, panelHeight, pageId2, result);
	}
	
	@Override
	public void execute(Context context, JSONArray parameters, JsonResultListener callback) {
    	try {
			String issueId = parameters.getString(0);
			String pageId = parameters.getString(1);
			// Values that are not numbers, such as "12px", throw NumberFormatException, which is
			// handled below without any request being made.
			int panelWidth = Integer.parseInt(parameters.getString(2));
			int panelHeight = Integer.parseInt(parameters.getString(3));
			int panelScale = Integer.parseInt(parameters.getString(4));
			loadCachedPageUrl(issueId, pageId, panelWidth, panelHeight, panelScale, callback);
		} catch (JSONException e) {
			// Missing arguments end with a Json Error failure, and no page is requested.
			callback.onFailure("Json Error");
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			callback.onFailure("Wrong parameters");
			// The assertion runs after the failure reply has already been sent.
			DebugLog.assertTrue(false, "Wrong int parameters requesting a cached page url");
		}
	}


}
