/*
 * Starts sign-in on the social network named by the first argument. The network gets a SocialReply
 * seen as a SocialLoginListener. A success or failure object goes back to the page, and a shown
 * login prompt answers with empty text.
 */
package com.ralsavia.reader.webview.social;

import android.content.Context;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.social.SocialLoginListener;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Signs in to a network (the first argument); answers with the profile.
 */
public class LoginPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        SocialLoginListener reply = new SocialReply(listener);
        PPApplication.getInstance().getSocialNetwork(arguments.optString(0)).login(context, reply);
    }
}
