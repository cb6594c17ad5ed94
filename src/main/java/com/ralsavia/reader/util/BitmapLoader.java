package com.ralsavia.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;

import com.ralsavia.pdf.PdfRenderer;
import com.ralsavia.reader.model.overlay.ContentFormat;
import com.ralsavia.reader.view.OverlayHost;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes a folio asset (an image, or the first page of a PDF) from its local file at the size it
 * is shown, keeping cacheable ones in the host.
 */
public class BitmapLoader {

	final OverlayHost host;

	public BitmapLoader(OverlayHost host) {
		this.host = host;
	}

	/** Loads an asset named relative to the base url. */
	public Bitmap load(String url, String baseUrl, ContentFormat type, int width, int height, boolean cacheable,
			boolean thumbnail) {
		String resolved = url.contains(":") || url.startsWith("/") || baseUrl == null ? url : baseUrl + "/" + url;
		return loadBitmap(resolved, resolved, type, width, height, cacheable, thumbnail);
	}

	/**
	 * Loads the asset (key names its owner); null when its file is missing or can't be decoded.
	 * The host keeps it under its url and size.
	 */
	public Bitmap loadBitmap(String url, String key, ContentFormat type, int width, int height, boolean cacheable,
			boolean thumbnail) {
		String cacheKey = url + "@" + width + "x" + height;
		Bitmap cached = cacheable && host != null ? host.getCachedBitmap(cacheKey) : null;
		if (cached != null) {
			return cached;
		}
		String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = type == ContentFormat.PDF ? renderPdf(file, width, height) : decode(path, width, height);
		if (bitmap != null && cacheable && host != null) {
			host.putCachedBitmap(cacheKey, bitmap);
		}
		return bitmap;
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (width > 0 && height > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width
				&& bounds.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	private static Bitmap renderPdf(File file, int width, int height) {
		PdfRenderer renderer = PdfRenderer.create();
		try {
			if (!renderer.open(new FileInputStream(file))) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		RectF bounds = renderer.getPageBounds(0);
		int w = width > 0 ? width : (int) bounds.width();
		int h = height > 0 ? height : (int) bounds.height();
		Bitmap bitmap = renderer.renderOpaque(w, h, 1, "BitmapLoader", "");
		renderer.close();
		return bitmap;
	}
}
