/*
 * Answers the page with a named resource held by the resource manager. When the resource is not
 * there, a reply object is registered with the web view's ResourceListener under that name and the
 * resource is requested, so the answer comes whenever the resource is published.
 */
package com.ralsavia.reader.webview.resource;

import android.content.Context;
import android.webkit.WebView;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.resources.ResourceListener;
import com.ralsavia.reader.util.resources.ResourceManager;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Answers with the named resource (the first argument); one that isn't kept is asked of the pages, and the answer comes when one publishes it.
 */
public class GetResourcePlugin implements GapCommand {

    private final WebView webView;

    public GetResourcePlugin(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        ResourceManager resources = PPApplication.getInstance().getResourceManager();
        // When the first argument is missing, the name is empty.
        String name = arguments.optString(0);
        String data = resources.getResource(name);
        // A resource that is already held answers at once.
        if (data != null) {
            listener.onText(data);
        } else if (webView.getTag() instanceof ResourceListener) {
            ((ResourceListener) webView.getTag()).registerCallback(new ResourceReply(listener), name);
            // The reply is registered before the request is made, so it is already waiting when
            // the resource arrives.
            resources.requestResource(name);
        } else {
            // Without a listener on the web view there is no way to wait, so the request fails at
            // once.
            listener.onFailure("no resource " + name);
        }
    }
}
