/*
 * Passes the absolute path of a loaded named file to the page listener, or the exception's message
 * on error.
 */
package com.ralsavia.reader.c.cache;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;

class CachedFilePathCallback extends ImageCallback {

	final CachedFileProvider owner;
	final JsonResultListener callback;
	
	CachedFilePathCallback(final CachedFileProvider owner, final JsonResultListener callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onFileLoaded(String url, File file) {
        // Unlike the directory callback, this path gets no trailing slash.
        String path = file.getAbsolutePath();        
		callback.onText(path);
	}

	@Override
	public void onError(String url, Exception e) {
		// When there is no exception, the failure message is null.
		String message = (e!=null)?e.getMessage():null;
		callback.onFailure(message);
	}
	
}
