/*
 * Signs in by exchanging a verifier handed over from the OAuth redirect; until one arrives,
 * authenticate returns null and login fails with the not-started reason.
 */
package com.ralsavia.reader.social.twitter;

import android.content.Context;
import android.text.TextUtils;

import com.ralsavia.reader.social.SocialProvider;

import org.json.JSONObject;

import standin.TwitterSignIn;

/**
 * Twitter, signed in through its OAuth pages: the app is sent back with an oauth_verifier, which
 * Twitter's sign-in service (its stand-in here) exchanges for the signed-in user.
 */
public class TwitterProvider extends SocialProvider {

    private String verifier;

    public TwitterProvider() {
        super("twitter");
    }

    public void handleOAuthVerifier(Context context, String oauthVerifier) {
        // A null or empty verifier is ignored and any earlier one is kept.
        if (!TextUtils.isEmpty(oauthVerifier)) {
            verifier = oauthVerifier;
        }
    }

    @Override
    protected JSONObject authenticate(Context context) {
        // The verifier is kept after the exchange, so a login after logout exchanges the same one
        // again.
        return verifier != null ? TwitterSignIn.exchange(verifier) : null;
    }

    @Override
    protected String getFailureReason() {
        return "Twitter sign-in not started";
    }
}
