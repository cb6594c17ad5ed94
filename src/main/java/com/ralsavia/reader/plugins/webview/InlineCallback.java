/*
 * Posted with a delay by GoInlinePlugin; when it runs, it sends empty text to the callback to mark
 * the change as complete.
 */
package com.ralsavia.reader.plugins.webview;

import com.ralsavia.reader.util.JsonResultListener;

class InlineCallback implements Runnable {
	final GoInlinePlugin plugin;
	final JsonResultListener callback;

	InlineCallback(GoInlinePlugin plugin, JsonResultListener callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onText("");
	}
}
