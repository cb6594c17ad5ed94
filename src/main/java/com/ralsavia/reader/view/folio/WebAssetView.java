/*
 * Shows a local HTML asset, with an optional anchor, as a folio item sized by a scale factor. The
 * constructor takes the size and file path from the first CONTENT rendition, exposes a JavaScript
 * touch bridge, and installs a client that runs the bridge script after each page finishes. The
 * page loads lazily, once, when the view overlaps the visible frame; clear blanks it and allows a
 * reload. Touch events go through the gesture detector first, and the stored touch listener
 * receives every down event plus any event the detector does not consume.
 */
package com.ralsavia.reader.view.folio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.ralsavia.reader.model.overlay.AssetRenditionsData;
import com.ralsavia.reader.model.overlay.OverlayAsset;
import com.ralsavia.reader.model.overlay.OverlaySize;
import com.ralsavia.reader.model.overlay.RenditionData;
import com.ralsavia.reader.model.overlay.ResourceType;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.util.DoneListener;
import com.ralsavia.reader.view.PPWebView;

/**
 * This view can show any web content (a url or located html asset).
 */
public class WebAssetView extends PPWebView implements FolioItem {

	private String pageUrl;
	private Rect bounds;
	private boolean loaded;

	private int scaledWidth;
	private int scaledHeight;
	private float scale;
	/**
	 * Package-private so that WebAssetViewClient can read the script to run after a page loads.
	 */
	WebAssetViewTouchInterface touchInterface;
	/**
	 * Field initializers run after super(context), so getContext() already returns the context
	 * here.
	 */
	private GestureDetector gestureDetector = new WebAssetGestureDetector(this, getContext());
	private View.OnTouchListener touchListener;
	
	@SuppressLint("AddJavascriptInterface")
	public WebAssetView(Context context, AssetRenditionsData renditions, float scale) {


		super(context);
		WebSettings settings = this.getSettings();
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(true);
		this.scale = scale;
		setAsset(renditions);
        touchInterface = new WebAssetViewTouchInterface(this);
        // Exposes the bridge to page scripts under its own name; the injected script calls it by
        // that name.
        addJavascriptInterface(touchInterface, touchInterface.getName());
		setWebViewClient(new WebAssetViewClient(this));
	}

	
	private void setAsset(AssetRenditionsData renditions) {
		RenditionData asset = XmlUtils.findFirstOfType(renditions.getRenditions(), ResourceType.CONTENT);
		OverlaySize size = asset.getSize();
		// There is no clamp to 1 here, unlike AssetImageView. The width is cut to an int and then
		// scaled, so 200.9 at scale 0.5 gives 100.
		this.scaledWidth = (int) ((int) size.getWidth() * scale);
		this.scaledHeight = (int) ((int) size.getHeight() * scale);
		this.bounds = new Rect(0, 0, scaledWidth, scaledHeight);
		
		this.pageUrl = asset.getUrl();
		String anchor = renditions.getAnchor();
		// The anchor is appended, for example page.html plus "#slide2", and then cleared on the
		// shared model, so later views built from the same renditions open without it.
		if (!TextUtils.isEmpty(anchor)) {
		    pageUrl += "#" + anchor;
		    renditions.setAnchor(null);
		}
	}
	

	/**
	 * Does nothing; this view is built only from renditions.
	 */
	public void setAsset(OverlayAsset asset) {
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.FolioItem#clear()
	 */
	@Override
	public void clear() {
		
		// Loading a blank page drops the content; resetting loaded lets the next visibility update
		// load the page again.
		loadUrl("about:blank");
		loaded = false;
	}
	
	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.FolioItem#updateVisibility(android.graphics.Rect)
	 */
	@Override
	public void updateVisibility(Rect visibleFrame) {


		int width = getWidth();
		int height = getHeight();
		Rect rect = new Rect();
		this.getHitRect(rect);
		if (width == 0 || height == 0) {
			// We need to do the following otherwise we get 0 if we are not on the first page
			// If we let just the rect to 0, the view would not be updated.
			this.measure(0, 0);
			width = this.getMeasuredWidth();
			height = this.getMeasuredHeight();
			
			rect.right = width;
			rect.bottom = height;
		}
		
		// There is no else branch: unlike AssetImageView, the page stays loaded when the view
		// scrolls out of the visible frame.
		if (Rect.intersects(visibleFrame, rect)) {
			// Load the asset and draw it as soon as it's over.
			loadOnce(null);
		} 
	}
	
	public void loadPage(DoneListener callback) {
		loadUrl("file://" + pageUrl);
	}
	
	public void loadOnce(DoneListener callback) {

		if (!loaded) {
			loadPage(callback);
			loaded = true;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.FolioItem#getOnScreenHeight()
	 */
	@Override
	public int getOnScreenHeight() {
		return getSize().height();
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.FolioItem#getSize()
	 */
	@Override
	public Rect getSize() {
		return this.bounds;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The listener consumes down, scroll and fling gestures but not single taps.
		boolean consumed = gestureDetector.onTouchEvent(event);
		if (touchListener != null) {
			// The touch listener always sees ACTION_DOWN, plus any event the detector did not
			// consume, such as taps.
			if (event.getAction() == MotionEvent.ACTION_DOWN || !consumed) {
				touchListener.onTouch(this, event);
			}
		}
		// The WebView always handles the event too, but the detector's result is what this method
		// returns.
		super.onTouchEvent(event);
		return consumed;
	}


	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		
		// The listener is stored instead of being passed to the superclass, so it is invoked only
		// from onTouchEvent.
		touchListener = listener;
	}




}
