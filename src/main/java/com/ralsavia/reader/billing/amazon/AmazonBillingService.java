package com.ralsavia.reader.billing.amazon;

import com.amazon.device.iap.PurchasingService;
import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.billing.TransactionListener;

/**
 * Billing through the Amazon Appstore.
 */
public class AmazonBillingService extends BillingService {

    final AmazonPurchaseListener purchaseListener;

    public AmazonBillingService(AmazonPurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    @Override
    public boolean checkInAppSupport() {
        inAppAvailable = purchaseListener.getUserId() != null;
        return inAppAvailable;
    }

    @Override
    public boolean isItemPurchased(String purchaseType) {
        return purchaseListener.ownsAny();
    }

    /** Asks the store for the product; it is recorded once the store says it went through. */
    @Override
    public void completeWithListener(String skuId, TransactionListener listener) {
        PurchasingService.purchase(skuId);
        if (purchaseListener.owns(skuId)) {
            listener.onTransactionId(skuId);
        } else {
            listener.onFailed();
        }
    }
}
