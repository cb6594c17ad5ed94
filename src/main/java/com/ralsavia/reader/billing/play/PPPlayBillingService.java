/*
 * Connects the app's billing flow to the Play store through PlayBillingClient. Availability comes
 * straight from the client. Ownership comes from what the client's listener has been told, so a
 * product counts as owned only after a purchase or restore in this process reported it. Successful
 * purchases and restores go to BillingService's recording methods, with the store's receipts as
 * the proof.
 */
package com.ralsavia.reader.billing.play;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.billing.TransactionListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing through the Play store.
 */
public class PPPlayBillingService extends BillingService {

    final PlayBillingClient client;

    public PPPlayBillingService(PlayBillingClient client) {
        this.client = client;
    }

    /**
     * Refreshes the inherited inAppAvailable flag on every call.
     */
    @Override
    public boolean checkInAppSupport() {
        inAppAvailable = client.isBillingAvailable();
        return inAppAvailable;
    }

    /**
     * purchaseType is ignored: any owned product makes this true.
     */
    @Override
    public boolean isItemPurchased(String purchaseType) {
        return client.hasPurchases();
    }

    /**
     * The purchase path: the store is asked for the product, and a purchase it reports paid is
     * recorded with the server; without the store's billing, the unsupported dialog shows.
     */
    @Override
    public boolean showUnsupportedDialog(String skuId) {
        if (!checkInAppSupport()) {
            return super.showUnsupportedDialog(skuId);
        }
        String receipt = client.purchase(skuId);
        // A null receipt means the product is not paid, so the loading dialog is closed and false
        // is returned.
        if (receipt == null) {
            PPApplication.getInstance().closeLoadingDialog();
            return false;
        }
        // The receipt text is passed as the proof, and no user id is sent.
        recordInAppTransaction(skuId, skuId, "", receipt, "");
        return true;
    }

    /** Posts the receipts of what the store says the user owns to the restore url. */
    @Override
    public boolean shouldRestore(boolean restoreAll) {
        List<String> receipts = client.restore();
        // All receipts go as one JSON array string, with an empty signature list and no user id.
        restoreTransaction2(new JSONArray(receipts).toString(), new ArrayList<String>(), "");
        return true;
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
