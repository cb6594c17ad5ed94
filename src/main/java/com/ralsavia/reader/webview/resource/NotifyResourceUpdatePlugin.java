/*
 * Lets a page publish a resource through the application's ResourceManager. The first argument is
 * the resource name and the second is its data, passed on as text. The page gets an empty reply
 * after the manager call returns.
 */
package com.ralsavia.reader.webview.resource;

import android.content.Context;
import android.webkit.WebView;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.resources.ResourceManager;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Publishes a resource: its name and its JSON data.
 */
public class NotifyResourceUpdatePlugin implements GapCommand {

    private final WebView webView;

    public NotifyResourceUpdatePlugin(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        ResourceManager resources = PPApplication.getInstance().getResourceManager();
        resources.notifyResourceUpdate(arguments.optString(0), arguments.optString(1));
        listener.onText("");
    }
}
