package com.ralsavia.reader.view.folio.overlay.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads of youtube preview and adds it to the youtube widget instance passed in the argument list
 *
 */
class YouTubePreviewDownloader extends
		AsyncTask<Void, Void, Void> {

	final YouTubeWidgetView owner;
	private Bitmap bitmap;
	
	/**
	 * This string represents the url format for the uri to query to load the 
	 * youtube preview
	 */
	private final String thumbnailUrlFormat;
	
	/**
	 * The video id that must be shown in the youtube application
	 */
	private final String videoId;

	/**
	 * The downloader must be initiated with a YouTubeWidgetView instance owning it
	 *
	 * @param owner the view that receives the thumbnail
	 */
	YouTubePreviewDownloader(YouTubeWidgetView owner, final String videoId) {
		this.owner = owner;
		// The %s placeholder receives the video id.
		this.thumbnailUrlFormat = "http://img.youtube.com/vi/%s/hqdefault.jpg";
		this.videoId  = videoId;
	}
	
	/**
	 * Here it's where the thumbnail is actually loaded, from the cache or else from the network
	 */
	protected Void downloadThumbnail(Void... params) {
		// The url under which to find a snapshot
		final String thumbnail = String.format(thumbnailUrlFormat, videoId);
		// Runs on the background thread. The cache is checked first, and a recycled cached bitmap
		// counts as a miss. Any exception only prints the trace, leaving bitmap at its last
		// assigned value.
		try {
			bitmap = owner.overlayListener.getCachedBitmap(thumbnail);
			if (null == bitmap || bitmap.isRecycled()) {
				final URL url = new URL(thumbnail);
				final URLConnection connection = url.openConnection();

				// Download the image from the url
				bitmap = BitmapFactory.decodeStream(connection.getInputStream());

				owner.overlayListener.putCachedBitmap(thumbnail, bitmap);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}
		
	protected void showThumbnail(final Void result) {
		// Runs on the UI thread. The background is set only from a live bitmap; otherwise the
		// failure is just logged.
		if (null != bitmap && !bitmap.isRecycled()) {
			final Drawable background = new BitmapDrawable(bitmap);
			owner.setBackgroundDrawable(background);
		} else {
			Log.d("ReaderApp", String.format(
					"YouTubeWidgetView.YouTubePreviewDownloader.onPostExecute - bitmap %s recycled. aborting",
					videoId));
		}
	};

	@Override
	protected Void doInBackground(Void... params) {
		return downloadThumbnail(params);
	}
	
	@Override
	protected void onPostExecute(final Void result) {
		showThumbnail(result);
	}

}
