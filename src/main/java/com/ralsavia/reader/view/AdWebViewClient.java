/*
 * Web view client for an ad. When a page finishes loading the ad is shown, a load error goes to
 * the ad's error handler, and a tapped link is handed to the application instead of being loaded
 * in place.
 */
package com.ralsavia.reader.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsavia.reader.PPApplication;

/**
 * The ad's web view: a loaded page shows the ad, a failed one is the ad's error, and a tap on a
 * link opens it in the application.
 */
class AdWebViewClient extends WebViewClient {

	final PPAdView view;

	AdWebViewClient(PPAdView view) {
		this.view = view;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		view.show(url);
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		view.onAdError(errorCode, failingUrl, description);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		PPApplication.openUrl(webView.getContext(), url);
		// Returning true stops the web view from opening the link itself, so the ad page stays in
		// place.
		return true;
	}
}
