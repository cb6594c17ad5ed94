/*
 * Receives a bitmap from the image cache and stores it on the owning CachedBitmapRequest, which
 * returns it from getBitmap.
 */
package com.ralsavia.reader.util;

import android.graphics.Bitmap;

import com.ralsavia.reader.util.image.ImageCallback;

class BitmapCacheCallback extends ImageCallback {

	// reference back to the parent class.
	final CachedBitmapRequest owner;

	BitmapCacheCallback(final CachedBitmapRequest owner) {

		this.owner = owner;
	}

	@Override
	public void onBitmapLoaded(final String url, final Bitmap bitmap) {

		super.onBitmapLoaded(url, bitmap);
		this.owner.bitmap = bitmap;
	}
}
