/*
 * Keeps the Amazon Appstore's latest answers in memory: the signed-in user id and the set of SKUs
 * whose purchases succeeded. Every read and write is synchronized on the listener, so the store
 * callbacks and AmazonBillingService's reads share one consistent state.
 */
package com.ralsavia.reader.billing.amazon;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives the Amazon Appstore's answers: the signed-in store user and the purchases that went
 * through.
 */
public class AmazonPurchaseListener implements PurchasingListener {

    final Context context;
    private String userId;
    private final Set<String> owned = new HashSet<String>();

    public AmazonPurchaseListener(Context context) {
        this.context = context;
    }

    /**
     * A failed response clears any earlier user id, which turns in-app buying off.
     */
    @Override
    public synchronized void onUserDataResponse(String storeUserId, boolean successful) {
        userId = successful ? storeUserId : null;
    }

    /**
     * A failed purchase changes nothing. The set only grows, and a repeated SKU is held once.
     */
    @Override
    public synchronized void onPurchaseResponse(String sku, boolean successful) {
        if (successful) {
            owned.add(sku);
        }
    }

    synchronized String getUserId() {
        return userId;
    }

    synchronized boolean owns(String sku) {
        return owned.contains(sku);
    }

    synchronized boolean ownsAny() {
        return !owned.isEmpty();
    }

    /**
     * Returns a copy, so the caller's list does not change when later responses arrive.
     */
    synchronized List<String> getOwned() {
        return new ArrayList<String>(owned);
    }
}
