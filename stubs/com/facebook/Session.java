/* Stand-in for the Facebook SDK's login session, a sign-in service that is not rebuilt here: there
   is no active session until a login opens one (the stand-in signs in a user of its own) or one is
   set with the profile Facebook would give. */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Session {
    private static Session activeSession;
    private final JSONObject profile;

    public Session(JSONObject profile) {
        this.profile = profile;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /** The SDK's login: opens the active session of the user who signs in. */
    public static Session openActiveSession(Context context) {
        try {
            activeSession = new Session(new JSONObject().put("name", "Facebook user").put("profileImageUrl", ""));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public JSONObject getProfile() {
        return profile;
    }

    /**
     * Ignores the result and always gives false, whereas the SDK's session takes the login result
     * here and gives true when it handled it.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
