/*
 * Stacks two full-size images in a FrameLayout: the widget's background image below, and its
 * overlay image in an EraserImageView on top. The constructor sets the inherited scroll and pager
 * intercept flags and a green overlay colour. A touch-down records an analytics event before the
 * touch goes on.
 */
package com.ralsavia.reader.view.folio.overlay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.widget.ImageRevealWidget;
import com.ralsavia.reader.view.EraserImageView;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.PPScrollView;
import com.ralsavia.reader.view.folio.overlay.OverlayView;

/**
 * Overlay view stacking a base image and an erasable image on top of it.
 */
public class TwoImageOverlayView extends OverlayView {

	public TwoImageOverlayView(final Context context,
							   final ImageRevealWidget imageRevealData,
							   final boolean isLandscape, final float scale,
							   final OverlayHost listener, final PPScrollView layoutManager,
							   final PPFolioViewPager viewPager) {
		super(context, imageRevealData, isLandscape, scale, listener, layoutManager, viewPager);
		
		interceptScroll = true;
		interceptPager = true;

		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Order matters: the background goes in first, so the erasable overlay added second is
		// drawn above it.
		addImages(context, imageRevealData, layout);
		addSecondImage(context, imageRevealData, layout);

		addView(layout);
		overlayColor = Color.GREEN;
	}

	private void addImages(final Context context,
						   final ImageRevealWidget imageRevealData, final FrameLayout layout) {
		// The file is decoded at full size on the calling thread; if decoding fails the bitmap is
		// null and the view shows no image.
		final Bitmap topRightImage = BitmapFactory.decodeFile(imageRevealData
				.getBackgroundImage().getPath());
		final ImageView topRightImageView = new ImageView(context);

		addImageView(layout, topRightImage, topRightImageView);
	}

	private void addImageView(final FrameLayout layout, final Bitmap image,
							  final ImageView imageView) {
		// Every image fills the whole layout, so both layers cover exactly the same area.
		imageView.setImageBitmap(image);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		layout.addView(imageView);
	}

	private void addSecondImage(final Context context,
								final ImageRevealWidget imageRevealData, final FrameLayout layout) {

		final Bitmap bottomLeftImage = BitmapFactory.decodeFile(imageRevealData
				.getOverlayImage().getPath());
		final EraserImageView bottomLeftImageView = new EraserImageView(context);

		addImageView(layout, bottomLeftImage, bottomLeftImageView);
	}

    @Override
    protected boolean onTouchDown(final MotionEvent event) {
        AnalyticsManager.getInstance().trackPublicationTriple(overlayData.getRootLayer().getContext(), "webview", null, overlayData.getName());
        //Leave the event to the child views
        return false;
    }

}
