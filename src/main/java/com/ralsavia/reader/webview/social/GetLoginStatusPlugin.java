/*
 * Looks up, through the application, the social network named by the first argument and asks it
 * for the sign-in state. The SocialReply built around the listener hands the network's answer back
 * to the page.
 */
package com.ralsavia.reader.webview.social;

import android.content.Context;
import com.ralsavia.reader.PPApplication;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Answers with the profile signed in to a network (the first argument), or its failure.
 */
public class GetLoginStatusPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        PPApplication.getInstance().getSocialNetwork(arguments.optString(0)).checkLoginStatus(context, new SocialReply(listener));
    }
}
