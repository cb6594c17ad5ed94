/*
 * Background task for a restore: it posts the receipts form, tracks the restore and asks the
 * service to refresh home. The reply is not read. A thrown exception is logged and skips the
 * refresh, and the finally block always closes the loading dialog.
 */
package com.ralsavia.reader.billing;

import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;

class RestoreTransactionTask implements Runnable {
    final BillingService service;
    final String url;
    final String body;

    RestoreTransactionTask(BillingService service, String url, String body) {
        this.service = service;
        this.url = url;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            PPUtilities.httpPostText(url, body);
            PPApplication.getInstance().getTracker().getMapping("restorepurchases");
            service.refreshHome();
        } catch (Exception e) {
            Log.e("NewsReader", "BillingService.checkTransactionResultForRestoreCall"
                    + " - " + e.getMessage());
        } finally {
            PPApplication.getInstance().closeLoadingDialog();
        }
    }
}
