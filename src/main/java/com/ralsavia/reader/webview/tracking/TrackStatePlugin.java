/*
 * Reports the screen named by the first argument to AnalyticsManager.trackScreen. The page is
 * answered with empty text only after that call returns.
 */
package com.ralsavia.reader.webview.tracking;

import android.content.Context;
import com.ralsavia.reader.analytics.AnalyticsManager;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Tracks a screen (the page's state) by name.
 */
public class TrackStatePlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        AnalyticsManager.getInstance().trackScreen(arguments.optString(0));
        listener.onText("");
    }
}
