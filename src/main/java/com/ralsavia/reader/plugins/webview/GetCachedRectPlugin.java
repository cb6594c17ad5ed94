/*
 * Bridge command that returns the rectangle last measured by WebViewOverlayRect without measuring
 * again, so it depends on an earlier measureAndReport call.
 */
package com.ralsavia.reader.plugins.webview;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;

public class GetCachedRectPlugin implements GapCommand {
	private final WebViewOverlayRect overlay;

	public GetCachedRectPlugin(WebViewOverlayRect overlay) {
		this.overlay = overlay;
	}

	@Override
	public void execute(Context context, JSONArray args, JsonResultListener callback) {
		this.overlay.reportCachedRect(callback);
	}
}
