/*
 * Runs when a restore finishes. It always removes the restore waiting dialog, and it asks the
 * billing service to refresh the home only when at least one purchase was registered again.
 */
package com.ralsavia.reader.billing.rcs;

import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.fragment.dialog.DialogUtils;
import com.ralsavia.reader.model.Callback;

/**
 * Ends a restore of purchases: closes the waiting dialog and refreshes the home, so the restored
 * issues show as bought.
 */
class RestoreCallback implements Callback<Integer> {

    final BillingService billingService;
    final String restoreContext;

    RestoreCallback(BillingService billingService, String restoreContext) {
        this.billingService = billingService;
        this.restoreContext = restoreContext;
    }

    /** Gets the number of purchases that were registered again. */
    @Override
    public void accept(Integer restored) {
        DialogUtils.removeDialog2("RCSBilling.waiting_dialog_restore");
        // Null or zero leaves the home as it is; a count of 2, for example, triggers one refresh.
        if (restored != null && restored > 0) {
            billingService.refreshHome();
        }
    }
}
