/*
 * Fetches an ad page over HTTP on its own thread and then moves to the view's thread to use the
 * result. A status in the 2xx range with a body that is not blank is loaded into the ad's web
 * view, with the ad url as base. Any other result goes to the view's error handler.
 */
package com.ralsavia.reader.view;

import com.ralsavia.reader.util.IndexedString;
import com.ralsavia.reader.util.PPUtilities;

import java.io.IOException;

/**
 * Fetches an ad's page off the main thread; a page that came is shown in the ad's web view, a
 * failure (or an empty answer) is the ad's error.
 */
class AdFetchTask extends Thread {

	final PPAdView owner;
	final String url;
	final PPAdView view;

	AdFetchTask(PPAdView owner, String url, PPAdView view) {
		this.owner = owner;
		this.url = url;
		this.view = view;
	}

	@Override
	public void run() {
		IndexedString page;
		try {
			page = PPUtilities.httpGet(url, null);
		} catch (IOException e) {
			// An I/O failure becomes status -1 with the exception text as the body, so
			// PageRunnable always reports it as an error.
			page = new IndexedString(-1, e.toString());
		}
		// Posted to the view so that the web view is only touched on the thread that owns the
		// view.
		view.post(new PageRunnable(view, url, page));
	}

	/** On the main thread: the page goes in the web view, or the error is told. */
	static class PageRunnable implements Runnable {
		final PPAdView view;
		final String url;
		final IndexedString page;

		PageRunnable(PPAdView view, String url, IndexedString page) {
			this.view = view;
			this.url = url;
			this.page = page;
		}

		@Override
		public void run() {
			// For example, a 204 with an empty body or a 200 whose body is only whitespace is
			// reported as an error, not loaded.
			if (page.index >= 200 && page.index <= 299 && page.text != null && page.text.trim().length() > 0) {
				view.webView.loadDataWithBaseURL(url, page.text, "text/html", "utf-8", null);
			} else {
				view.onAdError(page.index, url, page.text);
			}
		}
	}
}
