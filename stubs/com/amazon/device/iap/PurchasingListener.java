/* Stand-in for the Amazon in-app purchasing listener: what PurchasingService answers goes here. */
package com.amazon.device.iap;

/**
 * Amazon's listener takes response objects and also has product-data and purchase-updates
 * callbacks; this one has two callbacks with plain values.
 */
public interface PurchasingListener {
    void onUserDataResponse(String userId, boolean successful);

    void onPurchaseResponse(String sku, boolean successful);
}
