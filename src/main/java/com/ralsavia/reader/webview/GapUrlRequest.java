/*
 * Sends a gap command's result back to the page. The result is built into a javascript: url that
 * calls the page's success or failure function, and it is loaded on the web view's thread.
 */
package com.ralsavia.reader.webview;

import android.webkit.WebView;

import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to a gap url (ralsavia://gap/command/arguments.../success/failure): the page's
 * success or failure function, named by the url's last two segments, is called with the result.
 */
class GapUrlRequest implements JsonResultListener {

    final WebView webView;
    final String url;
    final String success;
    final String failure;

    GapUrlRequest(WebView webView, String url, String success, String failure) {
        this.webView = webView;
        this.url = url;
        this.success = success;
        this.failure = failure;
    }

    private void call(String function, String value) {
        // For example, success "onOk" with the text hi loads javascript:onOk("hi");.
        webView.post(new JsCall(webView, "javascript:" + function + "(" + value + ");"));
    }

    @Override
    public void onText(String text) {
        // Text is quoted as a string literal. Arrays and objects go in as JSON literals.
        call(success, JSONObject.quote(text));
    }

    @Override
    public void onArray(JSONArray array) {
        call(success, array.toString());
    }

    @Override
    public void onObject(JSONObject object) {
        call(success, object.toString());
    }

    @Override
    public void onFailure(String message) {
        // A failure message is quoted the same way, so the failure function gets a string.
        call(failure, JSONObject.quote(message));
    }

    @Override
    public void onFailureObject(JSONObject object) {
        call(failure, object.toString());
    }

    /** Runs the call on the web view's thread. */
    static class JsCall implements Runnable {
        final WebView webView;
        final String js;

        JsCall(WebView webView, String js) {
            this.webView = webView;
            this.js = js;
        }

        @Override
        public void run() {
            // Posting through the web view runs this on its thread, whichever thread produced the
            // result.
            webView.loadUrl(js);
        }
    }
}
