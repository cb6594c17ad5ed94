/*
 * Passes the first three arguments, in that order, to AnalyticsManager as the event's category,
 * action and label, then answers with empty text. Any argument that is absent becomes an empty
 * string through optString.
 */
package com.ralsavia.reader.webview.tracking;

import android.content.Context;
import com.ralsavia.reader.analytics.AnalyticsManager;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Tracks an event: category, action and label.
 */
public class TrackEventPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        AnalyticsManager.getInstance().trackEventTriple(arguments.optString(0), arguments.optString(1), arguments.optString(2));
        listener.onText("");
    }
}
