/*
 * Defines one named gap command, which runs with its JSON arguments and reports through the
 * listener.
 */
package com.ralsavia.reader.webview;

import android.content.Context;

import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;

public interface GapCommand {
    public void execute(Context context, JSONArray arguments, JsonResultListener listener);
}
