/*
 * Moves a banner's web view into the banner's own frame.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.view.ViewGroup;
import android.widget.FrameLayout;

class BannerWebViewAttacher implements Runnable {

	final BannerContentBox banner;
	final FrameLayout layout;

	BannerWebViewAttacher(BannerContentBox contentBox, FrameLayout contentBoxLayout) {
		banner = contentBox;
		layout = contentBoxLayout;
	}

	@Override
	public void run() {
		if (banner.webView != null) {
			ViewGroup parent = (ViewGroup) banner.webView.getParent();
			if (parent != null) {
				// A view can have only one parent, so the previous parent is emptied first; this
				// also removes any other children it held.
				parent.removeAllViews();
			}
			layout.removeAllViews();
			layout.addView(banner.webView);
		}
	}
}
