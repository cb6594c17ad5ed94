/*
 * Answers with the push registration id stored in the app's private preferences.
 */
package com.ralsavia.reader.webview.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Answers with the device's push registration id; empty before it is registered.
 */
public class GetRegisteredPushPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
        // An empty string comes back while no id is stored under "registrationId".
        listener.onText(prefs.getString("registrationId", ""));
    }
}
