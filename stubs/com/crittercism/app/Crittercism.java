/* Stand-in for the Crittercism crash-reporting SDK, which no registry serves: it keeps the app id
   and the user id the app hands it, and reports nothing anywhere. */
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {
    static String appId;
    static String userId;

    private Crittercism() {
    }

    /** Initializes crash reporting for the given app id. */
    public static void a(Context context, String id) {
        // Only keeps the id, whereas Crittercism's initialization also starts crash reporting.
        appId = id;
    }

    /** Attaches a user id to later reports. */
    public static void a(String id) {
        userId = id;
    }
}
