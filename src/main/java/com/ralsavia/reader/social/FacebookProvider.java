/*
 * Signs in through the Facebook SDK's active session, opening one when none is active, and takes
 * the profile from that session.
 */
package com.ralsavia.reader.social;

import android.content.Context;

import com.facebook.Session;

import org.json.JSONObject;

/**
 * Facebook, through the Facebook SDK's session: a login with no active session opens one, as the
 * SDK's login does.
 */
class FacebookProvider extends SocialProvider {

    FacebookProvider() {
        super("facebook");
    }

    @Override
    protected JSONObject authenticate(Context context) {
        Session session = Session.getActiveSession();
        if (session == null) {
            // If opening gives no session, authenticate returns null and login reports the failure
            // reason.
            session = Session.openActiveSession(context);
        }
        return session != null ? session.getProfile() : null;
    }

    @Override
    protected String getFailureReason() {
        return "no Facebook session";
    }
}
