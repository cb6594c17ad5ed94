/*
 * A page reports "paused" to its screen.
 */
package com.ralsavia.reader.webview.lifecycle;

import android.webkit.WebView;

/** The page is paused. */
public class PausedEventPlugin extends LifecycleEventPlugin {

    public PausedEventPlugin(WebView webView) {
        super(webView, "paused");
    }
}
