/*
 * Serves as the one callback object for the social commands, implementing the login, profile and
 * share interfaces together. Each callback maps onto the page's JsonResultListener: result objects
 * go as objects, errors as failure objects, and urls or prompts as text. Every command builds its
 * own instance, so a reply always goes to the page that asked.
 */
package com.ralsavia.reader.webview.social;

import android.content.Context;

import com.ralsavia.reader.social.ShareCallback;
import com.ralsavia.reader.social.SocialLoginListener;
import com.ralsavia.reader.social.SocialProfileListener;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONObject;

/**
 * Hands a network's answer back to the page: the profile or the failure, the end of a sign-out,
 * or the short url shared.
 */
class SocialReply implements SocialLoginListener, SocialProfileListener, ShareCallback {

    final JsonResultListener listener;

    SocialReply(JsonResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        listener.onObject(result);
    }

    @Override
    public void onFailure(JSONObject error) {
        listener.onFailureObject(error);
    }

    @Override
    public void showLoginPrompt() {
        // A shown login prompt still ends the page's call, with empty text.
        listener.onText("");
    }

    @Override
    public void onUrlShortened(Context context, String shortUrl) {
        listener.onText(shortUrl);
    }
}
