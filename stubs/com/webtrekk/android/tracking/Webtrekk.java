/* Stand-in for the Webtrekk tracking SDK, which no registry serves: it keeps its settings and the
   actions tracked, and sends nothing. */
package com.webtrekk.android.tracking;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Webtrekk {
    static Context context;
    static String serverUrl;
    static String trackId;
    static boolean loggingEnabled;
    static int sendDelay;
    static Activity currentActivity;
    static final List<String> actions = new ArrayList<String>();

    private Webtrekk() {
    }

    public static void setContext(Context c) { context = c; }
    public static void setServerUrl(String url) { serverUrl = url; }
    public static void setTrackId(String id) { trackId = id; }
    public static void setLoggingEnabled(boolean enabled) { loggingEnabled = enabled; }
    public static void setSendDelay(int delay) { sendDelay = delay; }
    public static void activityStart(Activity activity) { currentActivity = activity; }

    public static void activityStop(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public static void trackAction(String reportSuite, String action, Map<String, String> parameters) {
        // The parameters are dropped and only "reportSuite:action" is kept, whereas the Webtrekk
        // SDK sends them in its tracking request.
        actions.add(reportSuite + ":" + action);
    }
}
