/* Stand-in for the Facebook SDK's app-events logger, a service that is not rebuilt here: it counts
   the activities that are active. */
package com.facebook;

import android.content.Context;

public final class AppEventsLogger {
    static int activeCount;

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        // Logs no activation event, unlike the Facebook SDK.
        activeCount++;
    }

    public static void deactivateApp(Context context) {
        activeCount = Math.max(0, activeCount - 1);
    }
}
