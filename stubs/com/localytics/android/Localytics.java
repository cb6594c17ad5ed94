/* Stand-in for the Localytics analytics SDK, which no registry serves: it keeps the app key, the
   push registration id and the events and screens tagged, and sends nothing. */
package com.localytics.android;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Localytics {
    static String appKey;
    static String pushRegistrationId;
    static final List<String> tagged = new ArrayList<String>();

    private Localytics() {
    }

    public static void integrate(Application application, String key) {
        appKey = key;
    }

    public static void setPushRegistrationId(String id) {
        pushRegistrationId = id;
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
        // Only records the tag in memory, whereas the Localytics SDK queues and uploads events.
        tagged.add(event + attributes);
    }

    public static void tagScreen(String screen) {
        tagged.add(screen);
    }
}
