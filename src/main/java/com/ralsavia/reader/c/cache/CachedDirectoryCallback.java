/*
 * Reports the local path of a cached file to the page listener, or the error message when loading
 * fails.
 */
package com.ralsavia.reader.c.cache;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;

class CachedDirectoryCallback extends ImageCallback {

	final CachedFileUrlProvider owner;
	final JsonResultListener callback;
	
	CachedDirectoryCallback(final CachedFileUrlProvider owner, final JsonResultListener callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onFileLoaded(String url, File file) {
        String path = file.getAbsolutePath();
        if (file.isDirectory()) {
            // Directories get a trailing slash so names can be appended directly; for example,
            // /data/cache becomes /data/cache/.
            if (!path.endsWith("/")) {
                path += "/";
            }
        }
		callback.onText(path);
	}

	@Override
	public void onError(String url, Exception e) {
		// When there is no exception, the failure message is null.
		String message = (e!=null)?e.getMessage():null;
		callback.onFailure(message);
	}
	
}
