/* Stand-in for the Localytics analytics SDK, which no registry serves: it keeps the app key and the
   push registration id it is given and sends nothing. */
package com.localytics.android;

import android.app.Application;

public final class Localytics {
    static String appKey;
    static String pushRegistrationId;

    private Localytics() {
    }

    public static void integrate(Application application, String key) {
        appKey = key;
    }

    public static void setPushRegistrationId(String id) {
        pushRegistrationId = id;
    }

    public static String getPushRegistrationId() {
        return pushRegistrationId;
    }
}
