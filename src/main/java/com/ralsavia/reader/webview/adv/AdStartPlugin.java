/*
 * Records that an ad has started playing as an analytics event named with the first argument.
 */
package com.ralsavia.reader.webview.adv;

import android.content.Context;
import com.ralsavia.reader.analytics.AnalyticsManager;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * An ad started playing: it is tracked, with its name (the first argument).
 */
public class AdStartPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        // When the argument is missing, optString gives an empty name.
        AnalyticsManager.getInstance().trackEventTriple("advertising", "start", arguments.optString(0));
        // The empty reply still calls the page's success function.
        listener.onText("");
    }
}
