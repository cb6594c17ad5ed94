/* Stand-in for the debug view server the reader starts in debuggable builds (a(context), then
   a(activity) to add its window, b(activity) to remove it, c(activity) to focus it): a debugging
   host that is not rebuilt here; it keeps the windows and the focused one. */
package com.android.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static a_2 server;
    final List<Activity> windows = new ArrayList<Activity>();
    Activity focused;

    public static synchronized a_2 a(Context context) {
        if (server == null) {
            server = new a_2();
        }
        return server;
    }

    public void a(Activity activity) {
        windows.add(activity);
    }

    public void b(Activity activity) {
        windows.remove(activity);
        if (focused == activity) {
            focused = null;
        }
    }

    public void c(Activity activity) {
        focused = activity;
    }
}
