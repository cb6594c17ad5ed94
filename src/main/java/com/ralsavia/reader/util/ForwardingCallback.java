/*
 * Forwards progress, error and loaded events to a delegate that setDelegate can replace for later
 * events. After a load is forwarded, the shared bitmap cache is flushed if the network is
 * available.
 */
package com.ralsavia.reader.util;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.image.ImageCallback;

/**
 * Wrapper for image callbacks, allowing delegates to change dynamically
 */
public class ForwardingCallback extends ImageCallback {
	
	/**
	 * This is never null-checked, so it must be set before any event arrives.
	 */
	ImageCallback delegate;

	public ForwardingCallback(ImageCallback delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void onProgress(int downloaded, int length) {
		delegate.onProgress(downloaded, length);
	}

	public void setDelegate(ImageCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onError(Exception e) {
		delegate.onError(e);
	}
	@Override
	public void onLoaded(String url) {
		delegate.onLoaded(url);
		// The flush happens after the delegate has handled the load.
		if( PPApplication.getInstance().isNetworkAvailable() ) {
			BitmapCache.getInstance().flush();
		}
		
	}

}
