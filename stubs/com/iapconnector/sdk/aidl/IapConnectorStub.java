/* Stand-in for the Samsung IAP service's AIDL stub: a binder from that service is turned into the
   connector; anything else (and null) gives null. */
package com.iapconnector.sdk.aidl;

import android.os.IBinder;
import android.os.IInterface;

public final class IapConnectorStub {
    public static final String DESCRIPTOR = "com.iapconnector.sdk.aidl.IapConnector";

    private IapConnectorStub() {
    }

    public static IapConnector asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A binder from another process gives null here, whereas generated AIDL stubs wrap it in a
        // proxy.
        return local instanceof IapConnector ? (IapConnector) local : null;
    }
}
