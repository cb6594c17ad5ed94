/*
 * Sends the home web view refresh broadcast through the service's LocalBroadcastManager after a
 * 500 ms pause. If the pause is interrupted, that is logged and the broadcast still goes out.
 */
package com.ralsavia.reader.billing;

import android.content.Intent;
import android.util.Log;

class RefreshHomeTask implements Runnable {
    final BillingService service;
    RefreshHomeTask(BillingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("com.ralsavia.android.reader.action.homewebviewactivity.refresh");
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Log.w("NewsReader",
                    "BillingService.update - exception refreshing home: ", e);
        }
        service.broadcastManager.sendBroadcast(intent);
    }
}
