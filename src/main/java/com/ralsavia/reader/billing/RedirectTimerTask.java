/*
 * Timer task that opens the post-purchase redirect URL, then cancels and purges its own timer and
 * closes the loading dialog. If opening throws a NullPointerException, the timer keeps running, so
 * the 500 ms schedule tries again.
 */
package com.ralsavia.reader.billing;

import android.util.Log;

import com.ralsavia.reader.PPApplication;

import java.util.Timer;
import java.util.TimerTask;

class RedirectTimerTask extends TimerTask {

    final BillingService service;
    final String redirectUrl;
    final Timer timer;

    RedirectTimerTask(BillingService service, String redirectUrl, Timer timer) {
        this.service = service;
        this.redirectUrl = redirectUrl;
        this.timer = timer;
    }

    @Override
    public void run() {
        try {
            PPApplication.openMiniUrl(null, redirectUrl);
            timer.cancel();
            timer.purge();
            PPApplication.getInstance().closeLoadingDialog();
        } catch (NullPointerException e) {
            Log.w("NewsReader",
                    "BillingService.handleTransactionResult - redirect url not sent");
        }
    }
}
