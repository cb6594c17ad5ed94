/*
 * Posted to the main thread by scheduleSubscriptionCheck, so that the check's AsyncTask is created
 * and started there.
 */
package com.ralsavia.reader.billing.rcs;

import android.content.Context;

final class SubscriptionCheckRunnable implements Runnable {
    final Context context;

    SubscriptionCheckRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new SubscriptionCheckTask(this).execute();
    }

}
