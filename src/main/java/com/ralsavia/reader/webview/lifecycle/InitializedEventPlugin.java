/*
 * A page reports "initialized" to its screen.
 */
package com.ralsavia.reader.webview.lifecycle;

import android.webkit.WebView;

/** The page is initialized. */
public class InitializedEventPlugin extends LifecycleEventPlugin {

    public InitializedEventPlugin(WebView webView) {
        super(webView, "initialized");
    }
}
