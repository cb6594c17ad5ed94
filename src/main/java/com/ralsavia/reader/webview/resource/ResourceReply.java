/*
 * Adapts a ResourceCallback to a page's JsonResultListener, so every update it is called with
 * reaches the page as the JSON text it was given.
 */
package com.ralsavia.reader.webview.resource;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.resources.ResourceCallback;

/**
 * Answers a page's request for a resource once the resource is published.
 */
class ResourceReply implements ResourceCallback {

    final JsonResultListener listener;

    ResourceReply(JsonResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceUpdated(String jsonData) {
        listener.onText(jsonData);
    }
}
