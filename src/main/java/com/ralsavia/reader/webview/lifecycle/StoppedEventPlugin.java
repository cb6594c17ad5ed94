/*
 * A page reports "stopped" to its screen.
 */
package com.ralsavia.reader.webview.lifecycle;

import android.webkit.WebView;

/** The page is stopped. */
public class StoppedEventPlugin extends LifecycleEventPlugin {

    public StoppedEventPlugin(WebView webView) {
        super(webView, "stopped");
    }
}
