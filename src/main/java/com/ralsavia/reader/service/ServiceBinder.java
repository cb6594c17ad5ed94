/*
 * Gives bound clients in the same process a direct reference to the service, with no cross-process
 * calls.
 */
package com.ralsavia.reader.service;

import android.os.Binder;

/**
 * The in-process binder of the debug overlay service.
 */
public class ServiceBinder extends Binder {

    final DebugOverlayService service;

    /**
     * Package-private, so only the service makes it.
     */
    ServiceBinder(DebugOverlayService service) {
        this.service = service;
    }

    public DebugOverlayService getService() {
        return service;
    }
}
