/*
 * Wraps the Play store calls and mirrors their outcome into PlayBillingListener. purchase and
 * restore ask the store and record in the listener each product it reports bought. isPurchased and
 * hasPurchases answer only from that recorded state and never ask the store.
 */
package com.ralsavia.reader.billing.play;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import standin.PlayStore;

/**
 * The connection to the Play store's billing service: purchases and the products the user owns
 * are asked of it, and what it reports bought reaches the listener.
 */
public class PlayBillingClient {

    final PlayBillingListener listener;
    final Context context;

    public PlayBillingClient(PlayBillingListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    boolean isBillingAvailable() {
        return PlayStore.isBillingSupported();
    }

    /** Buys the product: the store's receipt, or null when it is not paid. */
    String purchase(String sku) {
        String receipt = PlayStore.purchase(sku);
        // Only a non-null receipt marks the SKU as owned.
        if (receipt != null) {
            listener.onPurchased(sku);
        }
        return receipt;
    }

    /** The receipts of the products the store says the user owns; each reaches the listener. */
    List<String> restore() {
        List<String> receipts = PlayStore.getPurchases();
        // Each receipt is parsed for its productId, so a receipt {"productId":"x"} marks x as
        // owned. A receipt that fails to parse or has no productId is logged and skipped, but it
        // still stays in the returned list.
        for (String receipt : receipts) {
            try {
                listener.onPurchased(new JSONObject(receipt).getString("productId"));
            } catch (JSONException e) {
                Log.w("NewsReader", "PlayBillingClient.restore - unreadable receipt " + receipt, e);
            }
        }
        return receipts;
    }

    /**
     * Answers from the listener's memory, not from the store.
     */
    boolean isPurchased(String sku) {
        return listener.owns(sku);
    }

    boolean hasPurchases() {
        return listener.ownsAny();
    }
}
