/* Stand-in for the Facebook SDK's login session, a sign-in service that is not rebuilt here: there
   is no active session until one is set, so the app's code runs its signed-out path. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {
    private static Session activeSession;

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
