/*
 * A page reports "created" to its screen.
 */
package com.ralsavia.reader.webview.lifecycle;

import android.webkit.WebView;

/** The page is created. */
public class CreatedEventPlugin extends LifecycleEventPlugin {

    public CreatedEventPlugin(WebView webView) {
        super(webView, "created");
    }
}
