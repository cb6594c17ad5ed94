/* Stand-in for the Samsung IAP helper library's setup class, which no registry serves: init checks
   that it got a context. */
package com.iaphelper.sdk.core.setup;

import android.content.Context;

public class IapHelper {
    private Context context;

    public void init(Context c) {
        if (c == null) {
            throw new IllegalArgumentException("no context");
        }
        context = c;
    }
}
