/*
 * A page reports "started" to its screen.
 */
package com.ralsavia.reader.webview.lifecycle;

import android.webkit.WebView;

/** The page is started. */
public class StartedEventPlugin extends LifecycleEventPlugin {

    public StartedEventPlugin(WebView webView) {
        super(webView, "started");
    }
}
