/*
 * Bridge command that casts the WebView to FullscreenWebView and calls moveToFullscreen, then
 * answers the caller half a second later through InlineCallback.
 */
package com.ralsavia.reader.plugins.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.view.FullscreenWebView;

import org.json.JSONArray;

public class GoInlinePlugin implements GapCommand {
	private final WebView webView;

	public GoInlinePlugin(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void execute(Context context, JSONArray args, JsonResultListener callback) {
		try {
			FullscreenWebView fsWebView = (FullscreenWebView) webView;
			fsWebView.moveToFullscreen();
			// The reply comes 500 ms later on the WebView's message queue rather than at once; a
			// WebView of any other type ends instead in an empty failure.
			webView.postDelayed(new InlineCallback(this, callback), 500);
		} catch (ClassCastException e) {
			Log.d("Ralsavia", "WebViewOverlayViewPlugin.goInline - Only Folio webviews can use this call", e);
			callback.onFailure("");
		}

	}
}
