/*
 * Interface for a holder of decoded bitmaps under string keys, so that overlays and assets share
 * each decode and can release it by asset.
 */
package com.ralsavia.reader.view;

import android.graphics.Bitmap;

/**
 * What holds the bitmaps a folio page's assets and overlays decode, so each is decoded once and
 * dropped when its view no longer needs it.
 */
public interface OverlayHost {

	Bitmap getCachedBitmap(String key);

	void putCachedBitmap(String key, Bitmap bitmap);

	void releaseAsset(String key);
}
