package com.ralsavia.reader.view.folio.overlay.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.widget.YouTubeOverlay;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.PPScrollView;
import com.ralsavia.reader.view.folio.overlay.OverlayView;

/**
 * This class implements the view for widgets of type youtube
 *
 */
public class YouTubeWidgetView extends OverlayView {
	
	/**
	 * The youtube item that this view represents
	 */
	private final YouTubeOverlay youtubeItem;
	
	/**
	 * The video id that points at the youtube video that we want to show
	 */
	private final String videoId;
	
	/**
	 * Initializes the content image and adds the play button.
	 * 
	 * @param youtubeItem The object model representing the youtube item to show
	 */
	public YouTubeWidgetView(final Context context, 
			final YouTubeOverlay youtubeItem, final boolean isLandscape,
			final float scaleFactor, final OverlayHost imageToBackingStore,
			final PPScrollView layoutManager,
            final PPFolioViewPager viewPager) {
		
		super(context, youtubeItem, isLandscape, scaleFactor, imageToBackingStore, layoutManager, viewPager);

		this.youtubeItem = youtubeItem;
		// The same host already passed to super is assigned again here.
		this.overlayListener = imageToBackingStore;

		// The icon that signals the video is clickable
		final ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageResource(android.R.drawable.ic_media_play);
		this.addView(imageView);
		
		// Get the youtube video id from the link
		final Uri data = Uri.parse(youtubeItem.getSrc());
		videoId = parseVideoId(data); 

		/*
		 * Trigger the loading of the thumbnail as a bitmap.
		 */
		final YouTubePreviewDownloader downloader = new YouTubePreviewDownloader(this, this.videoId);
		downloader.execute();
	}

	/**
	 * Parses the video id from the provided uri
	 */
	private String parseVideoId(final Uri uri) {
		// "" is returned only if getLastPathSegment throws; a URI with no path segments yields
		// null instead.
		String videoId = "";
		try {
			videoId = uri.getLastPathSegment();
		}
		catch (Exception e) {
			// Uri not representing uri for video on youtube. No videoId.
			e.printStackTrace();
		}
		return videoId;
	}
	
	/**
	 * Opens the video in the youtube application, or in the browser if the application is missing
	 * 
	 * @param videoUrl unused; the stored video id is played
	 */
	private void playInYouTube(final String videoUrl) {
		// The argument is ignored and the URL is built from videoId, so a null id is formatted as
		// "null".
		final String youTubeVideoPath = String.format("http://www.youtube.com/embed/%s", videoId);

        AnalyticsManager.getInstance().trackPublicationTriple(overlayData.getRootLayer().getContext(), "webview", null, overlayData.getName());


		Log.d("ReaderApp", String.format(
				"YouTubeWidgetView.playVideoInYouTubeApplication - opening youtube video: %s", youTubeVideoPath));
		final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(youTubeVideoPath));
		final PackageManager manager = getContext().getPackageManager();
		// If the built URL is not valid, nothing opens.
		if (URLUtil.isValidUrl(youTubeVideoPath)) {
			try {
				// getPackageInfo throws NameNotFoundException when the app is absent. That path
				// opens a VIEW intent with no package set, so any handler may take it. If the app
				// is present but its activity fails to start, nothing opens.
				manager.getPackageInfo("com.google.android.youtube", 1);
				i.setPackage("com.google.android.youtube");
				getContext().startActivity(i);
			} catch (final ActivityNotFoundException e) {
				Log.d("ReaderApp",
						"WebViewOverlayView.playVideoInYouTubeApplication - unable to start activity", e);
			} catch (final PackageManager.NameNotFoundException e) {
				Log.d("ReaderApp",
						"WebViewOverlayView.playVideoInYouTubeApplication - unable to load youtube application", e);

				final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youTubeVideoPath));
				getContext().startActivity(webIntent);
			}
		}
	}
	
	@Override
	protected boolean onTouchDown(final MotionEvent event) {
		// Claiming the touch down lets the single tap arrive.
		return true;
	}
	
	@Override
	protected boolean onSingleTap(final MotionEvent event) {
		playInYouTube(youtubeItem.getSrc());
		return true;
	}
	
}
