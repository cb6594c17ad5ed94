/* Stand-in for the Facebook SDK's login session, a sign-in service that is not rebuilt here: there
   is no active session until one is set (with the profile Facebook would give), so the app's code
   runs its signed-out path. */
package com.facebook;

import android.app.Activity;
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

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public JSONObject getProfile() {
        return profile;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
