/*
 * Measures a WebView's on-screen bounds and reports width, height, x and y to a callback as text.
 * A measurement is cached and reused by later cached reports until the next measurement.
 */
package com.ralsavia.reader.plugins.webview;

import android.graphics.RectF;
import android.webkit.WebView;

import com.ralsavia.reader.util.JsonResultListener;

public class WebViewOverlayRect {
	private final WebView webView;
	private RectF rect;

	public WebViewOverlayRect(WebView webView) {
		this.webView = webView;
	}

	private void reportRect(RectF rect, JsonResultListener callback) {
		// Each value is cast to int, which truncates; for example, a width of 100.7 is reported as
		// 100.
		callback.onText(String.format("{width: %d, height: %d, x: %d, y: %d}",
				(int) rect.width(),
				(int) rect.height(),
				(int) rect.left,
				(int) rect.top));
	}

	void measureAndReport(JsonResultListener callback) {
		int[] xy = new int[2];

		// This fills xy with the view's left and top in screen coordinates.
		this.webView.getLocationOnScreen(xy);

		// The right and bottom edges are the origin plus the view's current size; for example,
		// (10, 20) with size 300×400 gives the rectangle (10, 20, 310, 420).
		this.rect = new RectF(
				xy[0],
				xy[1],
				xy[0] + this.webView.getWidth(),
				xy[1] + this.webView.getHeight()
		);

		this.reportRect(this.rect, callback);
	}

	void reportCachedRect(JsonResultListener callback) {
		// Before any measurement there is nothing cached, so the view is measured now.
		if (this.rect == null) {
			this.measureAndReport(callback);
		} else {
			this.reportRect(this.rect, callback);
		}
	}
}
