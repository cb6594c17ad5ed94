/*
 * Runs a restore on its own thread. For each index in the half-open range, it takes the order JSON
 * and the product id from purchaseItems, picks the signature at the same index, and passes them to
 * RcsBilling.recordTransaction with a Counter. The Counter shares a one-element array with run,
 * which reads the tally after the loop and hands it to the callback on this worker thread.
 */
package com.ralsavia.reader.billing.rcs;

import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.model.Callback;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Registers again, one by one, the purchases of a signed receipt (orders range[0] to range[1]-1,
 * each with its signature), then tells the callback how many the server took.
 */
class RestoreTask extends Thread {

    final Callback<Integer> callback;
    final Integer[] range;
    final BillingService billingService;
    final JSONArray purchaseItems;
    final ArrayList<String> signatures;

    RestoreTask(Callback<Integer> callback, Integer[] range, BillingService billingService, JSONArray purchaseItems,
            ArrayList<String> signatures) {
        this.callback = callback;
        this.range = range;
        this.billingService = billingService;
        this.purchaseItems = purchaseItems;
        this.signatures = signatures;
    }

    @Override
    public void run() {
        // A one-element array lets the Counter increment the tally that run reads after the loop.
        final int[] restored = {0};
        // For example, range {2, 5} covers indexes 2, 3 and 4. Both ends are unboxed, so neither
        // may be null.
        for (int i = range[0]; i < range[1]; i++) {
            try {
                String order = purchaseItems.getJSONObject(i).toString();
                String productId = purchaseItems.getJSONObject(i).optString("productId");
                // An index beyond the signature list is passed with a null signature.
                String signature = i < signatures.size() ? signatures.get(i) : null;
                RcsBilling.recordTransaction(billingService, productId, order, signature, new Counter(restored));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.accept(restored[0]);
    }

    /** Counts the registrations that succeeded. */
    static class Counter implements Callback<RegistrationResult> {
        final int[] count;

        Counter(int[] count) {
            this.count = count;
        }

        @Override
        public void accept(RegistrationResult result) {
            // Only SUCCESS is counted; any other result, or null, is ignored.
            if (result == RegistrationResult.SUCCESS) {
                count[0]++;
            }
        }
    }
}
