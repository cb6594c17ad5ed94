/*
 * Dispatches gap URLs from page JavaScript to named commands held in a registry built on the same
 * WebView. openGapUrl needs at least three path segments and wraps the last two, with the WebView
 * and the URL, in a GapUrlRequest that receives the result. execute then looks up the first
 * segment as the command name and passes the middle segments as a JSON array of arguments.
 */
package com.ralsavia.reader.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.JsonResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GapBridge {
    private Map<String, GapCommand> commands;
    private final WebView webView;

    public GapBridge(WebView webView) {
        this(webView, new GapCommandRegistry(webView));
    }

    public GapBridge(WebView webView, GapCommandRegistry gapCommandRegistry) {
        this.webView = webView;
        this.commands = gapCommandRegistry;
    }

    // Drops the command name and the two trailing segments, keeping only the arguments.
    private JSONArray buildArguments(List<String> list) {
        // The list is copied so the one from Uri is not modified. For [cmd, a, b, x, y] the result
        // is [a, b]; with exactly three segments it is empty.
        list = new ArrayList<String>(list);
        list.remove(0);
        list.remove(list.size() - 1);
        list.remove(list.size() - 1);
        return new JSONArray(list);
    }

    public void execute(Context context, Uri uri, JsonResultListener listener) {
        List<String> pathSegments = uri.getPathSegments();
        // The page is flagged ready on every call, even when no command matches.
        this.webView.loadUrl("javascript:Ralsavia.gap.ready = true;");
        if (pathSegments.size() > 0) {
            String commandName = pathSegments.get(0);
            DebugLog.debugLog("Ralsavia", String.format("PPGapPlugin.execute - executing %s", uri.toString()));
            // Unknown command names are skipped, and the listener is never called for them.
            if (this.commands.containsKey(commandName)) {
                this.commands.get(commandName).execute(context, this.buildArguments(pathSegments), listener);
            }
        }
    }

    public void openGapUrl(String url) {
        Uri uri = Uri.parse(url);
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() >= 3) {
            String lastSegment = pathSegments.get(pathSegments.size() - 1);
            String previousSegment = pathSegments.get(pathSegments.size() - 2);
            GapUrlRequest request = new GapUrlRequest(this.webView, url, previousSegment, lastSegment);
            DebugLog.debugLog("Ralsavia", "PPGapPlugin.openGapUrl - executing: " + url);
            this.execute(this.webView.getContext(), uri, request);
        }
    }
}
