/*
 * Content box that shows an ad web view received through the AdHost setters. attachAdManager
 * registers the box with the application's ad cache. onCreateView posts a BannerWebViewAttacher
 * that moves the stored web view into the inflated frame, and onDestroyView unregisters the box
 * from the cache.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.ads.caching.AdCache;
import com.ralsavia.reader.ads.caching.AdCacheListener;
import com.ralsavia.reader.ads.caching.AdContainer;
import com.ralsavia.reader.ads.caching.AdHost;
import com.ralsavia.reader.model.content.IssueSource;

public class BannerContentBox extends GenericContentBoxFragment implements
		AdHost {
	private AdCacheListener adListener;
	private AdCache adManager;
	private AdContainer adContainer;

	WebView webView;

	public static BannerContentBox newInstance(IssueSource element,
			String sectionId, boolean allowPlaceholders) {
		BannerContentBox box = new BannerContentBox();
		// Banners always use box index 0.
		setupFragment(element, sectionId, box, 0, allowPlaceholders);
		return box;
	}

	@Override
	public WebView getWebView() {
		return webView;
	}

	@Override
	protected void setupTouch(ViewGroup contentBoxLayout) {
		super.setupTouch(contentBoxLayout);
	}

	@Override
	public void setWebView(WebView wv) {
		webView = wv;
	}

	@Override
	public void setAdContainer(AdContainer adContainer) {
		this.adContainer = adContainer;
	}

	/**
	 * Must run before registerAdListener, which dereferences the stored listener. Registration
	 * happens only with a non-null application whose ad cache is enabled.
	 */
	public void attachAdManager(AdCacheListener adListener, PPApplication app, String sectionId) {
		this.adListener = adListener;
		if (app != null) {
			adManager = app.getAdCache();
			if (adManager != null && adManager.isEnabled()) {
				adManager.register(this, sectionId);
			}
		}
	}

	@Override
	public AdContainer getAdContainer() {
		return adContainer;
	}

	@Override
	public void registerAdListener() {
		adListener.attachBanner(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout contentBoxLayout = (FrameLayout) inflater.inflate(
				R.layout.content_box_banner, container, false);
		if (contentBoxLayout != null) {
			// Posting runs the move later on the UI thread, after this method has returned the
			// layout, so it uses whichever web view is stored at that time.
			contentBoxLayout.post(new BannerWebViewAttacher(this,
					contentBoxLayout));
		}
		return contentBoxLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// detach the listener from the ad manager
		if (adManager != null) {
			adManager.unregister(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forces the banner page to reload on every resume.
		if (webView != null) {
			webView.loadUrl("javascript:window.location.reload( true )");
		}
	}

}
