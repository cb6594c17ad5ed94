/*
 * A WebView with JavaScript and DOM storage turned on in both constructors. On every scroll change
 * it calls an optional ViewLayoutListener with the view, the new left and top, and the old left
 * and top.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ralsavia.reader.util.ViewLayoutListener;

/**
 * The app's web view, with JavaScript and DOM storage on, that reports its scrolling to a
 * listener (left and top, then the previous left and top).
 */
public class PPWebView extends WebView {

	private ViewLayoutListener scrollListener;

	public PPWebView(Context context) {
		super(context);
		setup();
	}

	public PPWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	/**
	 * Both constructors run this, so a view built from XML gets the same settings as one built in
	 * code.
	 */
	private void setup() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}

	public void setOnScrollChangedListener(ViewLayoutListener listener) {
		// Only one listener is kept. Passing null stops the reports.
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The platform handling runs first, and the listener is told after it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onViewBoundsChanged(this, l, t, oldl, oldt);
		}
	}
}
