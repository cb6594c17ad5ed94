/*
 * Bundles the context and the WebView that opening a store link works from. Both are fixed at
 * construction.
 */
package com.ralsavia.reader.billing.samsung;

import android.content.Context;
import android.webkit.WebView;

/**
 * A page of the store shown in the app, whose link OpenUrlRunnable opens in the browser.
 */
class ActivityHost {

	final Context context;
	final WebView content;

	ActivityHost(Context context, WebView content) {
		this.context = context;
		this.content = content;
	}
}
