package com.ralsavia.reader.social;

import android.content.Context;

import com.facebook.Session;

import org.json.JSONObject;

/**
 * Facebook, through the Facebook SDK's session: signed in only while the SDK has an active
 * session.
 */
class FacebookProvider extends SocialProvider {

    FacebookProvider() {
        super("facebook");
    }

    @Override
    protected JSONObject authenticate(Context context) {
        Session session = Session.getActiveSession();
        return session != null ? session.getProfile() : null;
    }

    @Override
    protected String getFailureReason() {
        return "no Facebook session";
    }
}
