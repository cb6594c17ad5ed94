/*
 * A bound service that shows messages as short toasts. Clients bind, take the service from the
 * in-process binder, and call showMessage on it.
 */
package com.ralsavia.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Shows the analytics debug messages (analytics-ralsavia-debug-ui) on top of the app.
 */
public class DebugOverlayService extends Service {

    /**
     * One binder per service instance, handed to every client that binds.
     */
    private final ServiceBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void showMessage(String message) {
        // The service itself is the toast's context, so showing a message needs no activity.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
