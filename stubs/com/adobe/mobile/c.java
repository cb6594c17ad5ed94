/* Stand-in for the Adobe Mobile analytics SDK's install-referrer hook (called as c.a), which no
   registry serves: it keeps the last referrer it was handed. */
package com.adobe.mobile;

import android.content.Context;
import android.content.Intent;

public final class c {
    static String referrer;

    private c() {
    }

    public static void a(Context context, Intent intent) {
        referrer = intent.getStringExtra("referrer");
    }
}
