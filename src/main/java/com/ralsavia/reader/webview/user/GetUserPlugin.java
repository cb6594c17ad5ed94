/*
 * Reads the current user from the application and answers with its string form. When no user is
 * set, the answer is empty text rather than a failure, so the page can recognise the signed-out
 * state from the empty reply.
 */
package com.ralsavia.reader.webview.user;

import android.content.Context;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.ArchiveSource;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Answers with the signed-in user, as saved; empty when there is none.
 */
public class GetUserPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        ArchiveSource user = PPApplication.getInstance().getCurrentUser();
        listener.onText(user != null ? user.toString() : "");
    }
}
