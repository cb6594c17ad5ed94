/*
 * Clears the application's current user and answers with empty text; it reads no arguments.
 */
package com.ralsavia.reader.webview.user;

import android.content.Context;
import com.ralsavia.reader.PPApplication;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Signs the user out.
 */
public class RemoveUserPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        PPApplication.getInstance().clearCurrentUser();
        listener.onText("");
    }
}
