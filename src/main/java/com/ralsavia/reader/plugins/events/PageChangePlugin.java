/*
 * Bridge command that turns a page-change report from the web content into a slash-separated event
 * string. It passes the string, with the WebView, to the hosting context when that context is a
 * ReaderEventListener, then replies with empty text.
 */
package com.ralsavia.reader.plugins.events;

import android.content.Context;
import android.webkit.WebView;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.webview.ReaderEventListener;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;

public class PageChangePlugin implements GapCommand {
	private final WebView webView;

	public PageChangePlugin(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void execute(Context context, JSONArray args, JsonResultListener callback) {
		try {
			Object page = args.get(0);
			Object position = args.get(1);
			Object coords = "";

			// Coordinates are added only when exactly three arguments arrive: page 4, position 0.5
			// and coords "10,20" give "onPageChange/4/0.5/10,20".
			if (args.length() == 3) {
				coords = "/" + args.get(2);
			}

			StringBuilder event = new StringBuilder("onPageChange").append("/")
					.append(page).append("/").append(position).append(coords);

			if (context instanceof ReaderEventListener) {
				((ReaderEventListener) context).onMessage(event.toString(), this.webView);
			}

			callback.onText("");

		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure("error");
		}
	}
}
