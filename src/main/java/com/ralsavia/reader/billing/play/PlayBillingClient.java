package com.ralsavia.reader.billing.play;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * The connection to the Play store's billing service: it is there only when the store app is
 * installed; purchases are asked of it and answered to the listener.
 */
public class PlayBillingClient {

    static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    final PlayBillingListener listener;
    final Context context;

    public PlayBillingClient(PlayBillingListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /** True when the store's billing service can be bound on this device. */
    boolean isBillingAvailable() {
        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage("com.android.vending");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty();
    }

    boolean isPurchased(String sku) {
        return listener.owns(sku);
    }

    boolean hasPurchases() {
        return listener.ownsAny();
    }
}
