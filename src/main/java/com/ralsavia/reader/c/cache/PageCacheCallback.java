package com.ralsavia.reader.c.cache;

import com.ralsavia.reader.util.ActionCallback;
import com.ralsavia.reader.util.JsonResultListener;

/**
 * Bridges the archive's completion signal to the listener; it carries no result data.
 */
class PageCacheCallback implements ActionCallback {

	final PageCacheLoader owner;
	final JsonResultListener callback;
	
	PageCacheCallback(final PageCacheLoader owner, final JsonResultListener callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onComplete() {
		// An empty text reply signals success, since deleting yields nothing to return.
		callback.onText("");
	}
	
}
