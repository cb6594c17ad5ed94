/*
 * A page reports "resumed" to its screen.
 */
package com.ralsavia.reader.webview.lifecycle;

import android.webkit.WebView;

/** The page is resumed. */
public class ResumedEventPlugin extends LifecycleEventPlugin {

    public ResumedEventPlugin(WebView webView) {
        super(webView, "resumed");
    }
}
