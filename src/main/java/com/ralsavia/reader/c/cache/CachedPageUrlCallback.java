/*
 * Replies to the page with the requested URL, not the file path, once the cached page file has
 * loaded, or with the exception message on error.
 */
package com.ralsavia.reader.c.cache;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;

class CachedPageUrlCallback extends ImageCallback {

	final CachedPageUrlProvider owner;
	final JsonResultListener callback;
	
	CachedPageUrlCallback(final CachedPageUrlProvider owner, final JsonResultListener callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onFileLoaded(String url, File file) {
		// The File argument is ignored; only the URL string goes back.
		callback.onText(url);
	}

	@Override
	public void onError(String url, Exception e) {
		String message = (e!=null)?e.getMessage():null;
		callback.onFailure(message);
	}
	
}
