package com.ralsavia.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the analytics debug messages (analytics-ralsavia-debug-ui) on top of the app, and keeps
 * the last ones.
 */
public class DebugOverlayService extends Service {

    static final int KEPT = 20;

    private final ServiceBinder binder = new ServiceBinder(this);
    private final List<String> messages = new ArrayList<String>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public synchronized void showMessage(String message) {
        messages.add(message);
        if (messages.size() > KEPT) {
            messages.remove(0);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public synchronized List<String> getMessages() {
        return new ArrayList<String>(messages);
    }
}
