/*
 * Lets the ad cache read and replace a box's web view and container, and ask the box to register
 * its ad listener.
 */
package com.ralsavia.reader.ads.caching;

import android.webkit.WebView;

/**
 * A box that shows a banner in a web view the ad cache gives it.
 */
public interface AdHost {

    WebView getWebView();

    void setWebView(WebView webView);

    AdContainer getAdContainer();

    void setAdContainer(AdContainer adContainer);

    void registerAdListener();
}
