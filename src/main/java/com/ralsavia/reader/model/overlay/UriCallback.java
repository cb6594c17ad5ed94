package com.ralsavia.reader.model.overlay;

import android.net.Uri;

/**
 * Receives a Uri and the specified format of the content at the URI
 * 
 */
public interface UriCallback {

	/**
	 * Called with the Uri and the format of the content it points to.
	 */
	public void onUriReady(Uri uri, ContentFormat contentFormat);

}
