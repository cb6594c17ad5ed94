/*
 * Hosts a web-based ad, either a banner or an interstitial, and moves it through load, show and
 * hide. setupAd sizes the view, creates the WebView once and calls scheduleRefresh with the start
 * delay. scheduleRefresh then does one of three things: it posts a delayed RefreshRunnable, hides
 * a visible ad with an animation, or starts an AdFetchTask for a hidden one. show and onAdError
 * each call scheduleRefresh again with the display time, so one cycle leads into the next.
 * Analytics events are sent on show, on error, on detach, and whenever the window becomes visible
 * again after a show.
 */
package com.ralsavia.reader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.activity.PPInterstitialAdActivity;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.PPUtilities;

import junit.framework.Assert;

public class PPAdView extends FrameLayout {
	/**
	 * setupBanner replaces both animations with fades.
	 */
	private int showAnimation = R.anim.banner_slide_up;
	private int hideAnimation = R.anim.banner_slide_down;
	
	/**
	 * Seconds an ad stays up before the next scheduleRefresh step; a value of zero or less skips
	 * the delay, so show and onAdError hide or reload at once.
	 */
	int refreshSeconds;
	int closeDelaySeconds;

	private String type;
	private String adUrl;

	WebView webView;
	ProgressBar progressBar;
	ImageView imageView;
	private boolean trackVisibility = false;
	/**
	 * Only the most recently posted refresh is kept, so that onDetachedFromWindow can remove it.
	 */
	private RefreshRunnable pendingRefresh;
	
	public PPAdView(Context context) {
		super(context);
	}

	public PPAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Schedule next ad view refresh/show.
	 * refreshSeconds > 0: refresh after refreshSeconds
	 * otherwise, if visible: hide now
	 * otherwise: start a new ad load
	 */
	void scheduleRefresh(int refreshSeconds) {
		// setupAd creates webView for a non-null URL and clears it for a null one, so this needs
		// an earlier setup that succeeded.
		Assert.assertNotNull(webView);

		if (refreshSeconds > 0) {								// refresh in refreshSeconds
			// Example: a refreshSeconds of 300 posts the runnable 300000 ms later.
			postDelayed(pendingRefresh = new RefreshRunnable(this, PPAdView.this), refreshSeconds * 1000);
		}
		else if (getVisibility() != View.GONE) {				// Currently visible, hide now
			Animation animOut = AnimationUtils.loadAnimation(this.getContext(), hideAnimation);
			Assert.assertNotNull(animOut);
			animOut.setAnimationListener(new AnimationEndListener(this, PPAdView.this));
			startAnimation(animOut);
		}
		else {													// Currently hidden, start a new ad load
			// Parameters in the URL are substituted on every load; a null result starts no fetch.
			String ambitAdUrl = PPUtilities.replaceParameters(adUrl);
			if (ambitAdUrl != null){
				AdFetchTask adFetchTask = new AdFetchTask(PPAdView.this, ambitAdUrl, PPAdView.this);
				adFetchTask.start();
			}
		}
	}

	/**
	 * Finishes the host activity only when this view's context is the interstitial activity
	 * itself; in any other context nothing happens.
	 */
	public void closeInterstitial(){
		Context context = this.getContext();
		if(context instanceof PPInterstitialAdActivity){
			((PPInterstitialAdActivity) context).finish();
		}
	}
	
	public void onAdError(int code, String url, String description) {
		AnalyticsManager.getInstance().trackEventPair(type, adUrl);
		
		// Reschedules with the display time, so a failed load follows the same timing as a shown
		// ad; with 300 seconds, the next step runs through RefreshRunnable after 300 s.
		scheduleRefresh(refreshSeconds);
	}

	public void show(String link) {
		Animation animIn = AnimationUtils.loadAnimation(this.getContext(), showAnimation);
		Assert.assertNotNull(animIn);
		startAnimation(animIn);
		setVisibility(View.VISIBLE);
		
		// The background view is looked up in the hosting activity; a context that is not an
		// Activity throws on the cast, and that exception is ignored.
		try {
			View bg = ((Activity) getContext()).findViewById(R.id.interstitial_activity_background);
			if (bg != null) {
				bg.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e) {}
		
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}

		if(imageView != null){
			imageView.setVisibility(View.VISIBLE);
		}

		AnalyticsManager.getInstance().trackPairAlt(type, adUrl);
		
		// From now on, each time the window becomes visible again another show event is sent.
		trackVisibility = true;
		
		scheduleRefresh(refreshSeconds);
	}


	
	/**
	 * Setup a banner ad with a 300 seconds refresh, no close delay and fade animations
	 */
	public void setupBanner(String adUrl, int width, int height) {
		// Arguments: no margin, no start delay, 300 seconds on display, no close delay, no
		// background and no extra height.
		setupAd(adUrl, width, height, 0, 0, 300, 0, "", 0);
		
		// update show/hide animation
		showAnimation = R.anim.fade_in;
		hideAnimation = R.anim.fade_out;
	}

	public void setupAd(String adUrl, int adWidth, int adHeight, int adMargin, int adDelay, int adDisplay, int closeDelay, String adBackgroundHex, int adExtraHeight) {
		// Keeps a type set earlier, such as the interstitial type from setupInterstitial, and
		// defaults to banner otherwise.
		type = type != null ? type : "banner";
		
		// A null URL turns the ad off: no layout, no scheduling, and webView is cleared.
		if (adUrl == null) {
			this.adUrl = null;
			this.webView = null;
		}
		else {
			// Sizes arrive in dp and are converted to pixels here; all later layout math uses
			// pixels.
			adWidth = PPApplication.dpToPx(adWidth);
			adHeight = PPApplication.dpToPx(adHeight);
			adMargin = PPApplication.dpToPx(adMargin);
			adExtraHeight = PPApplication.dpToPx(adExtraHeight);

			boolean adBackgroundSet = !TextUtils.isEmpty(adBackgroundHex);

			LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			if (adBackgroundSet) {
				// Color.parseColor throws on a string it cannot parse; that case is treated as no
				// background, which also selects the fixed-width sizing below.
				try {
					layout.setBackgroundColor(Color.parseColor(adBackgroundHex));
				} catch (Exception e) {
					adBackgroundSet = false;
					e.printStackTrace();
				}
			}
			layout.setGravity(Gravity.CENTER);
			addView(layout);

			if (webView == null) {
				webView = new PPWebView(getContext());
				webView.setBackgroundColor(Color.BLACK);
				// Software rendering is applied from API 11 onward, where setLayerType exists.
				if(Build.VERSION.SDK_INT >= 11){
					webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}

				LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0);
				webViewLayoutParams.gravity = Gravity.CENTER;
				webView.setLayoutParams(webViewLayoutParams);

				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);	
				webSettings.setSupportZoom(false);
				// The app cache is capped at 20 MB (20*1024*1024 bytes) in the application's cache
				// directory.
				webSettings.setAppCacheMaxSize(20*1024*1024);
				webSettings.setAppCachePath(PPApplication.getInstance().getCacheDir().getAbsolutePath());

				Assert.assertNotNull(webView);
				
				layout.addView(webView);
			}

			AppConfig conf = AppConfig.getInstance();
			Assert.assertNotNull(conf);

			this.adUrl = adUrl;
			this.refreshSeconds = adDisplay;
			this.closeDelaySeconds = closeDelay;

			// The parent must be a RelativeLayout that has already given this view layout params,
			// or the cast or the field writes below fail.
			RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			// With a background, the ad spans the parent, grows by the extra height and keeps its
			// top margin; for example, 50 dp plus 10 dp extra gives a view 60 dp tall. Without a
			// background, it is exactly adWidth by adHeight with adMargin on top.
			viewLayoutParams.width = adBackgroundSet ? LayoutParams.MATCH_PARENT : adWidth;
			viewLayoutParams.height = adBackgroundSet ? adHeight + adExtraHeight : adHeight;
			viewLayoutParams.topMargin = adBackgroundSet ? viewLayoutParams.topMargin : adMargin;
			viewLayoutParams.bottomMargin = adMargin;
			this.setLayoutParams(viewLayoutParams);

			// The WebView itself stays at the ad size and is centered by the layout's gravity
			// inside any wider area.
			LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(adWidth, adHeight);
			webView.setLayoutParams(webLayoutParams);

			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setWebViewClient(new AdWebViewClient(this));

			// Starts the cycle: a positive delay waits that long; zero hides a visible view, or
			// fetches at once for a hidden one.
			scheduleRefresh(adDelay);

			Log.d("Ralsavia", "PPAdView.setupAd - " + this.adUrl + ", " + adWidth + "x" + adHeight + ", " + adMargin + " margin, " + adDisplay + " refresh secs");
		}
	}


	public void setupInterstitial(String url, int width, int height, ProgressBar progressBar, ImageView imageView) {
		this.progressBar = progressBar;
		this.imageView = imageView;
		// Set before setupBanner so that setupAd keeps this type.
		type = "interstitial";
		// Hidden first so that setupAd's scheduleRefresh(0) takes the fetch branch and loads the
		// ad at once instead of hiding it.
		setVisibility(View.GONE);
		setupBanner(url, width, height);
	}

	public String getType() {
		return type;
	}
	
	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The WebView goes with the view, so no queued refresh may load it later.
		removeCallbacks(pendingRefresh);
		
		if (webView != null) {
			webView.destroy();
		}
		
		AnalyticsManager.getInstance().trackPairThird(type, adUrl);
	}

	@Override protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (this.trackVisibility && visibility == View.VISIBLE) {
			AnalyticsManager.getInstance().trackPairAlt(type, adUrl);
		}
	}
}
