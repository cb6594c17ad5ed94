/*
 * Hands the platform name and the url from the page to the application's shortenAndShare. The
 * SocialReply answers the page through whichever of its callbacks that call invokes, for example
 * with the shortened url as text.
 */
package com.ralsavia.reader.webview.social;

import android.content.Context;
import com.ralsavia.reader.PPApplication;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Shares a url (the second argument) on a platform (the first), shortened first.
 */
public class SharePlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        PPApplication.getInstance().shortenAndShare(context, arguments.optString(0), arguments.optString(1), new SocialReply(listener));
    }
}
