/*
 * Builds a slideshow overlay. A container, sized and placed from the model's layout for the
 * current orientation, holds an ImageSwitcher with fade animations and one touchable hotspot for
 * each button in that layout. Each hotspot sends its touches to a gesture detector whose
 * TapListener holds the button index. When a URI arrives through onUriReady, a BitmapLoadTask is
 * started for it. The container is added on attach and removed on detach, where the highlight
 * listener is unregistered and any bitmap held in the field is recycled.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.GestureDetectorCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.view.ImageViewFactory;
import com.ralsavia.reader.model.overlay.ContentFormat;
import com.ralsavia.reader.model.overlay.OverlayAsset;
import com.ralsavia.reader.model.overlay.SlideShowLayout;
import com.ralsavia.reader.model.overlay.SlideShowOverlay;
import com.ralsavia.reader.model.overlay.UriCallback;
import com.ralsavia.reader.util.BitmapLoader;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.AssetImageView;
import com.ralsavia.reader.view.folio.FolioItem;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.PPScrollView;

/**
 * Slideshow overlay: an image switcher plus tappable buttons, one per slide.
 */
public class FolioPageView extends OverlayView implements UriCallback {

  final SlideShowOverlay model;
  final ImageSwitcher imageSwitcher;
  final BitmapLoader imageLoader;

  Bitmap bitmap;

  private final FrameLayout container;

  public FolioPageView(final Context context, final SlideShowOverlay data, final boolean isLandscape, final float scale, final OverlayHost listener, final PPScrollView layoutManager, final PPFolioViewPager viewPager) {
    super(context, data, isLandscape, scale, listener, layoutManager, viewPager);
    this.model = data;
    container = new FrameLayout(getContext());
    imageSwitcher = new ImageSwitcher(getContext());
    imageLoader = new BitmapLoader(overlayListener);

    SlideShowLayout layout = data.getLayout(isLandscape);
    // With no layout for this orientation, the container gets no size, no switcher and no
    // hotspots.
    if (null != layout) {
      // Layout values are scaled by the inherited scaleFactor and truncated by the int cast; for
      // example, a display width of 201 at scale 1.5 gives 301.5, so 301 pixels.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
              (int) (layout.getDisplayWidth() * scaleFactor),
              (int) (layout.getDisplayHeight() * scaleFactor));

      layoutParams.leftMargin = (int) (layout.getDisplayLeft() * scaleFactor);
      layoutParams.topMargin = (int) (layout.getDisplayTop() * scaleFactor);
      container.setLayoutParams(layoutParams);

      imageSwitcher.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      imageSwitcher.setFactory(new ImageViewFactory(context));
      Animation animIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
      Animation animOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

      // The cross-fade delay is in seconds and becomes milliseconds, so 0.8 gives 800 ms; with
      // cross-fade off, both fades last 0 ms and images swap at once.
      long animationDelay = model.isCrossFadeImages() ? (long) (model.getCrossFadeImagesDelay() * 1000) : 0;
      animIn.setDuration(animationDelay);
      animIn.setStartOffset(0);
      animOut.setDuration(animationDelay);
      imageSwitcher.setInAnimation(animIn);
      imageSwitcher.setOutAnimation(animOut);
      container.addView(imageSwitcher);

      // Hotspots are added after the switcher, so the FrameLayout draws them above the images.
      for(int i=0; i<layout.getButtonCount(); i++) {
        addHotspotView(scale, layout, i);
      }
    }

    // While PPApplication.appForeground is set, overlayColor becomes a translucent green.
    if (PPApplication.appForeground) {
      overlayColor = Color.argb(90, 20, 250, 50);
    }
  }

  /**
   * Posts a delayed refresh when the model has a default selection.
   */
  private void unregisterFromContainers() {
    // The refresh runs only when the model has a default selection, and it is posted 300 ms later
    // rather than run inline, so it happens after the current attach call returns.
    if (model.isDefaultSelected()) {
      postDelayed(new ViewRefreshRunnable(this), 300L);
    }
  }

  private void addHotspotView(float scale, SlideShowLayout layout, int id) {
    // Each hotspot shows the slide asset mapped to button index id. It is placed inside the
    // container by that button's bounds, scaled the same way as the container itself.
    OverlayAsset asset = layout.getSlideForButton(id);
    FolioItem imageButton = new AssetImageView(getContext(), asset, scale, overlayListener);
    Rect sizes = layout.getButtonBounds(id);

    FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
            (int) (sizes.width() * scaleFactor),
            (int) (sizes.height() * scaleFactor));

    buttonLayoutParams.leftMargin = (int) (sizes.left * scaleFactor);
    buttonLayoutParams.topMargin = (int) (sizes.top * scaleFactor);
    imageButton.setLayoutParams(buttonLayoutParams);

    // Touches go through a GestureDetectorCompat to a TapListener carrying the button index, so
    // each tap is tied to its hotspot; the click listener is then cleared.
    TapListener tapListener = new TapListener(this, id);
    GestureDetectorCompat detector = new GestureDetectorCompat(getContext(), tapListener);
    imageButton.setOnTouchListener(new TouchListener(this, detector));
    imageButton.setOnClickListener(null);

    if (PPApplication.appForeground) {
      imageButton.setBackgroundColor(overlayColor + 100);
    }
    container.addView((View) imageButton);
  }

  @Override
  public void onVisibilityChanged3(CompletionCallback item, boolean visible) {
    // NOTE: not required here
  }

  @Override
  public void onUriReady(Uri uri, ContentFormat format) {
    // Load the bitmap asynchronously
    new BitmapLoadTask(this, uri, format).execute();
  }

  @Override
  protected void onAttachedToWindow() {
    // Listener registration and container insertion happen here and are undone in
    // onDetachedFromWindow, so each attach adds the container once.
    model.addHighlightListener(this);
    unregisterFromContainers();
    addView(container);
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    removeView(container);
    model.removeHighlightListener(this);

    // The bitmap is recycled, which frees its pixel memory, and the field is cleared before super
    // runs, so no detached view keeps a recycled bitmap.
    if (null != bitmap) {
      bitmap.recycle();
      bitmap = null;
    }
    super.onDetachedFromWindow();
  }

}
