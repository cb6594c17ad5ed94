/*
 * Sends one transaction URL to the backend on a background thread and routes the answer to the
 * main thread. A reply that contains "true" anywhere counts as success, and anything else,
 * including null, counts as failure. The URL leaves the retry store only after fetchUrl returns.
 * An IOException therefore keeps it stored for the next retry and shows a please-wait toast
 * instead of an error.
 */
package com.ralsavia.reader.billing;

import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;

import java.io.IOException;

class CheckTransactionTask implements Runnable {
    final BillingService service;
    final String url;
    final String productId;

    CheckTransactionTask(BillingService service, String url, String productId) {
        this.service = service;
        this.url = url;
        this.productId = productId;
    }

    @Override
    public void run() {
        String res = null;
        try {
            res = PPUtilities.fetchUrl(url);
            service.hasStoredTransaction(url);
            if (null != res && res.contains("true")) {
                PPApplication.runOnMainThread(new SuccessResultRunnable(this));
            } else {
                PPApplication.runOnMainThread(new FailureResultRunnable(this, res));
            }
        } catch (IOException e) {
            Log.e("NewsReader", "BillingService.checkTransactionResult" + " - " + e.getMessage());
            PPApplication.runOnMainThread(new WaitToastRunnable(this));
        } catch (Exception e) {
            Log.e("NewsReader", "BillingService.checkTransactionResult" + " - " + e.getMessage());
            PPApplication.runOnMainThread(new FailureResultRunnable(this, res));
        }
    }
}
