/*
 * Posted with a delay by GoFullscreenPlugin; when it runs, it tells the caller the switch has
 * finished by sending empty text to the callback.
 */
package com.ralsavia.reader.plugins.webview;

import com.ralsavia.reader.util.JsonResultListener;

class FullscreenCallback implements Runnable {
	final GoFullscreenPlugin plugin;
	final JsonResultListener callback;

	FullscreenCallback(GoFullscreenPlugin plugin, JsonResultListener callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onText("");
	}
}
