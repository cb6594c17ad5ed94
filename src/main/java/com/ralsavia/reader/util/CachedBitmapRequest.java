/*
 * A BitmapRequest whose bitmap comes from the shared BitmapCache; the constructor asks the cache
 * to load the URL, and a BitmapCacheCallback writes the result into the bitmap field.
 */
package com.ralsavia.reader.util;

import android.graphics.Bitmap;

import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.imaging.MenuIconLoader;

/**
 * A bitmap request whose bitmap is delivered through the bitmap cache.
 *
 */
public class CachedBitmapRequest extends BitmapRequest {

	private final BitmapCacheCallback cacheCallback;
	Bitmap bitmap;

	public CachedBitmapRequest(final String url, final MenuIconLoader loader,
			final int imageWidth, final int imageHeight, final RequestListener listener) {
		super(url, loader, imageWidth, imageHeight, listener);

		this.cacheCallback = new BitmapCacheCallback(this);
		BitmapCache.getInstance().loadBitmap(url, cacheCallback);
	}

	@Override
	public Bitmap getBitmap() {
		// Null until the cache callback has delivered a bitmap.
		return this.bitmap;
	}
}
