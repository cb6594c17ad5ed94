package com.ralsavia.reader.util;

import android.graphics.Bitmap;

import com.ralsavia.reader.util.imaging.MenuIconLoader;

/**
 * A request for the bitmap at a url, at a size, for a listener; its kind says how the bitmap
 * comes.
 */
public abstract class BitmapRequest {

	protected final String url;
	protected final MenuIconLoader loader;
	protected final int imageWidth;
	protected final int imageHeight;
	protected final RequestListener listener;

	protected BitmapRequest(String url, MenuIconLoader loader, int imageWidth, int imageHeight, RequestListener listener) {
		this.url = url;
		this.loader = loader;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.listener = listener;
	}

	/** The bitmap, once it has come; null before. */
	public abstract Bitmap getBitmap();
}
