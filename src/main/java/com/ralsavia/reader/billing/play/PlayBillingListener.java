/*
 * Remembers in memory which products the Play store reported bought, for as long as the listener
 * lives. All methods synchronize on the listener. The set only grows, and a repeated product is
 * held once.
 */
package com.ralsavia.reader.billing.play;

import java.util.HashSet;
import java.util.Set;

/**
 * Receives the Play store's answers: the products the user owns. Nothing is owned until the store
 * says so.
 */
public class PlayBillingListener {

    private final Set<String> owned = new HashSet<String>();

    public synchronized void onPurchased(String sku) {
        owned.add(sku);
    }

    synchronized boolean owns(String sku) {
        return owned.contains(sku);
    }

    synchronized boolean ownsAny() {
        return !owned.isEmpty();
    }
}
