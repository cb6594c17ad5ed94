package com.ralsavia.reader.billing.play;

import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.billing.TransactionListener;

/**
 * Billing through the Play store.
 */
public class PPPlayBillingService extends BillingService {

    final PlayBillingClient client;

    public PPPlayBillingService(PlayBillingClient client) {
        this.client = client;
    }

    @Override
    public boolean checkInAppSupport() {
        inAppAvailable = client.isBillingAvailable();
        return inAppAvailable;
    }

    @Override
    public boolean isItemPurchased(String purchaseType) {
        return client.hasPurchases();
    }

    /** A product the store says is owned is recorded; anything else fails. */
    @Override
    public void completeWithListener(String skuId, TransactionListener listener) {
        if (client.isPurchased(skuId)) {
            listener.onTransactionId(skuId);
        } else {
            listener.onFailed();
        }
    }
}
