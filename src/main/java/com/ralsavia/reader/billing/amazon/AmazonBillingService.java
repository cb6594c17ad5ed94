/*
 * Connects the app's billing flow to the Amazon Appstore. The store's answers land in the shared
 * AmazonPurchaseListener, and each method here reads that listener's state. The store user id
 * decides whether in-app buying is available, and the set of owned SKUs decides purchase success,
 * ownership and what is restored. Purchases and restores are then passed to the recording methods
 * inherited from BillingService.
 */
package com.ralsavia.reader.billing.amazon;

import com.amazon.device.iap.PurchasingService;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.billing.TransactionListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing through the Amazon Appstore.
 */
public class AmazonBillingService extends BillingService {

    final AmazonPurchaseListener purchaseListener;

    public AmazonBillingService(AmazonPurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * Refreshes the inherited inAppAvailable flag on every call. The flag is true only once the
     * listener holds a user id from a successful user data response.
     */
    @Override
    public boolean checkInAppSupport() {
        inAppAvailable = purchaseListener.getUserId() != null;
        return inAppAvailable;
    }

    /**
     * purchaseType is ignored: any owned SKU makes this true.
     */
    @Override
    public boolean isItemPurchased(String purchaseType) {
        return purchaseListener.ownsAny();
    }

    /**
     * The purchase path: the store is asked for the product, and a purchase it says went through
     * is recorded with the server; with no store user, the unsupported dialog shows.
     */
    @Override
    public boolean showUnsupportedDialog(String skuId) {
        if (!checkInAppSupport()) {
            return super.showUnsupportedDialog(skuId);
        }
        PurchasingService.purchase(skuId);
        // The check reads only what the listener holds at this moment.
        if (!purchaseListener.owns(skuId)) {
            PPApplication.getInstance().closeLoadingDialog();
            return false;
        }
        // The SKU is passed as the product id, the name and the receipt, with the store user id
        // last.
        recordInAppTransaction(skuId, skuId, "", skuId, purchaseListener.getUserId());
        return true;
    }

    /** Posts what the store says the user owns to the restore url. */
    @Override
    public boolean shouldRestore(boolean restoreAll) {
        PurchasingService.getPurchaseUpdates();
        List<String> owned = purchaseListener.getOwned();
        // The owned SKUs are sent twice, once as a JSON array string and once as a list copy,
        // together with the store user id.
        restoreTransaction2(new JSONArray(owned).toString(), new ArrayList<String>(owned), purchaseListener.getUserId());
        return true;
    }

    /** A product the store says went through is recorded; anything else fails. */
    @Override
    public void completeWithListener(String skuId, TransactionListener listener) {
        if (purchaseListener.owns(skuId)) {
            listener.onTransactionId(skuId);
        } else {
            listener.onFailed();
        }
    }
}
