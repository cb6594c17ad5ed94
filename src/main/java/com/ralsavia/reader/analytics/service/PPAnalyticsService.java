/*
 * Ties the analytics session to this service's lifetime: a start command opens a session on the
 * shared manager, destruction ends it and then flushes, and binding returns null.
 */
package com.ralsavia.reader.analytics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralsavia.reader.analytics.AnalyticsManager;

/**
 * Keeps an analytics session open for as long as the app runs: started by the application, it
 * opens the session, and it closes and flushes it when the system stops it.
 */
public class PPAnalyticsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AnalyticsManager.getInstance().startSession();
        // The system won't recreate the service after killing it, so a session starts again only
        // on a new start command.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.endSession();
        analytics.flush();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
