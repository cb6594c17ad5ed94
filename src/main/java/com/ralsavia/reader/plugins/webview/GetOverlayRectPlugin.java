/*
 * Bridge command that measures the WebView's current on-screen rectangle through
 * WebViewOverlayRect, stores it there for later cached reads, and returns it as text.
 */
package com.ralsavia.reader.plugins.webview;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;

public class GetOverlayRectPlugin implements GapCommand {
	private final WebViewOverlayRect overlay;

	public GetOverlayRectPlugin(WebViewOverlayRect overlay) {
		this.overlay = overlay;
	}

	@Override
	public void execute(Context context, JSONArray args, JsonResultListener callback) {
		this.overlay.measureAndReport(callback);
	}
}
