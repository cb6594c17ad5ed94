package com.ralsavia.reader.social.twitter;

import android.content.Context;
import android.text.TextUtils;

import com.ralsavia.reader.social.SocialProvider;

import org.json.JSONObject;

/**
 * Twitter, signed in through its OAuth pages: the app is sent back with an oauth_verifier, which
 * Twitter's service exchanges for the user's token. That service is not rebuilt here, so a
 * verifier is kept but signs nobody in.
 */
public class TwitterProvider extends SocialProvider {

    private String verifier;

    public TwitterProvider() {
        super("twitter");
    }

    public void handleOAuthVerifier(Context context, String oauthVerifier) {
        if (!TextUtils.isEmpty(oauthVerifier)) {
            verifier = oauthVerifier;
        }
    }

    @Override
    protected JSONObject authenticate(Context context) {
        return null;
    }

    @Override
    protected String getFailureReason() {
        return verifier == null ? "Twitter sign-in not started" : "Twitter token exchange unavailable";
    }
}
