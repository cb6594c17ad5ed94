/*
 * Builds an ArchiveSource from the first argument's text and makes it the application's current
 * user, answering with empty text on success.
 */
package com.ralsavia.reader.webview.user;

import android.content.Context;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.ArchiveSource;
import org.json.JSONException;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Signs the user (the first argument, as JSON) in.
 */
public class SetUserPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        try {
            // getString throws JSONException when the first argument is missing, and that leads to
            // the failure reply; the current user is set only when an ArchiveSource was built.
            PPApplication.getInstance().setCurrentUser(new ArchiveSource(arguments.getString(0)));
            listener.onText("");
        } catch (JSONException e) {
            listener.onFailure("Invalid user");
        }
    }
}
