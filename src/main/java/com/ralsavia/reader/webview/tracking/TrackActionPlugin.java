/*
 * Forwards an action name and its value from the page to AnalyticsManager.trackIfEnabled. It then
 * answers with empty text, so the page's call ends the same way whether or not anything was
 * tracked.
 */
package com.ralsavia.reader.webview.tracking;

import android.content.Context;
import com.ralsavia.reader.analytics.AnalyticsManager;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Tracks an action, with its value, with the providers that take it.
 */
public class TrackActionPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        AnalyticsManager.getInstance().trackIfEnabled(arguments.optString(0), arguments.optString(1));
        listener.onText("");
    }
}
