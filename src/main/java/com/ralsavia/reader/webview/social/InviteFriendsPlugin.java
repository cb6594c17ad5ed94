/*
 * Asks the social network named by the first argument to run its invite step. A SocialReply passes
 * whatever outcome the network reports on to the page's listener.
 */
package com.ralsavia.reader.webview.social;

import android.content.Context;
import com.ralsavia.reader.PPApplication;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Invites friends on a network (the first argument).
 */
public class InviteFriendsPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        PPApplication.getInstance().getSocialNetwork(arguments.optString(0)).invite(context, new SocialReply(listener));
    }
}
