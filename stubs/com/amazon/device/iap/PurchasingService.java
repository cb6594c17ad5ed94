/* Stand-in for the Amazon Appstore's in-app purchasing service, a billing service that is not
   rebuilt here: it answers that no user is signed in to the store and that no purchase goes
   through (unpaid). */
package com.amazon.device.iap;

import android.content.Context;

public final class PurchasingService {
    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static void getUserData() {
        if (listener != null) {
            listener.onUserDataResponse(null, false);
        }
    }

    public static void purchase(String sku) {
        if (listener != null) {
            listener.onPurchaseResponse(sku, false);
        }
    }
}
