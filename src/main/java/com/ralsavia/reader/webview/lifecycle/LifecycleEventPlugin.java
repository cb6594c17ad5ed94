/*
 * Passes a page's lifecycle event on to its screen, and the subclasses fix which event that is.
 * The web view is sent as the message data, so the screen can tell which page or panel the event
 * came from.
 */
package com.ralsavia.reader.webview.lifecycle;

import android.content.Context;
import android.webkit.WebView;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.webview.ReaderEventListener;

import org.json.JSONArray;

/**
 * A page tells its screen a step of its life (its event), as coming from its web view, so the
 * panel that holds it follows.
 */
public class LifecycleEventPlugin implements GapCommand {

    private final WebView webView;
    private final String event;

    public LifecycleEventPlugin(WebView webView, String event) {
        this.webView = webView;
        this.event = event;
    }

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        // The event reaches the screen only when the context is a ReaderEventListener. Whatever
        // onMessage returns is not used.
        if (context instanceof ReaderEventListener) {
            ((ReaderEventListener) context).onMessage(event, webView);
        }
        // The reply is sent whether or not the screen was told.
        listener.onText("");
    }
}
