/* Stand-in for the Amazon Appstore's in-app purchasing service, a billing service that is not
   rebuilt here: a store user is signed in, the user owns nothing and no purchase goes through
   (unpaid), unless a test's own call has the store take payment for a product (setPaid). */
package com.amazon.device.iap;

import android.content.Context;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PurchasingService {
    private static PurchasingListener listener;
    private static final Set<String> paid = new HashSet<String>();
    private static final Set<String> owned = new LinkedHashSet<String>();

    private PurchasingService() {
    }

    /** A test's own call: a purchase of the product is paid from now on. */
    public static synchronized void setPaid(String sku) {
        paid.add(sku);
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    /** The store user on this device. */
    public static void getUserData() {
        // Answers at once and returns nothing, whereas Amazon's call returns a RequestId and
        // answers asynchronously.
        if (listener != null) {
            listener.onUserDataResponse("amazon-user", true);
        }
    }

    /** Buys the product: it goes through only when paid. */
    public static synchronized void purchase(String sku) {
        boolean successful = paid.contains(sku);
        if (successful) {
            owned.add(sku);
        }
        if (listener != null) {
            listener.onPurchaseResponse(sku, successful);
        }
    }

    /** Tells the listener of each product the user owns. */
    public static synchronized void getPurchaseUpdates() {
        // Amazon's version takes a reset flag and sends one purchase-updates response, not a
        // purchase response for each product.
        for (String sku : owned) {
            if (listener != null) {
                listener.onPurchaseResponse(sku, true);
            }
        }
    }
}
