/*
 * Decodes one slide off the UI thread and then puts it into the slide show's image switcher. The
 * image is sized to the switcher's current width and height. The result is applied in
 * onPostExecute, which runs on the UI thread.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.ralsavia.reader.model.overlay.ContentFormat;

/**
 * Decodes a slide in the background and shows it in the slide show.
 */
class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

	final FolioPageView view;
	final Uri uri;
	final ContentFormat format;

	BitmapLoadTask(FolioPageView view, Uri uri, ContentFormat format) {
		this.view = view;
		this.uri = uri;
		this.format = format;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return view.imageLoader.loadBitmap(uri.toString(), uri.toString(), format, view.imageSwitcher.getWidth(),
				view.imageSwitcher.getHeight(), false, false);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// When decoding gives no bitmap, the slide already showing stays and view.bitmap keeps its
		// old value.
		if (bitmap != null) {
			view.bitmap = bitmap;
			view.imageSwitcher.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
