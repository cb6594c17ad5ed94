/*
 * Chooses the store-specific BillingService subtype from the app's package name and builds it
 * together with its listener. Kindle packages are tested first and get the Amazon service. The
 * Samsung prefixes are tested next, and every other package falls back to Google Play billing.
 * BillingService.getInstance stores the result as the shared instance.
 */
package com.ralsavia.reader.billing;

import android.content.Context;

import com.amazon.device.iap.PurchasingService;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.billing.amazon.AmazonBillingService;
import com.ralsavia.reader.billing.amazon.AmazonPurchaseListener;
import com.ralsavia.reader.billing.play.PPPlayBillingService;
import com.ralsavia.reader.billing.play.PlayBillingClient;
import com.ralsavia.reader.billing.play.PlayBillingListener;
import com.ralsavia.reader.billing.samsung.SamsungBillingService;

public class BillingServiceFactory {

    public static boolean isSamsungPackage(String packageName) {
        // A matching vanity fair package also uses Samsung billing, not only com.ralsavia.samsung
        // packages.
        return packageName.startsWith("com.ralsavia.android2.vanityfairitalia") || packageName.startsWith("com.ralsavia.samsung");
    }

    private BillingService createSamsungService(PPApplication application) {
        return new SamsungBillingService(application);
    }

    /**
     * Matches by prefix, so "com.ralsavia.kindle.foo" counts as a Kindle package.
     */
    public static boolean isKindlePackage(String packageName) {
        return packageName.startsWith("com.ralsavia.kindle");
    }

    /**
     * Registers the purchase listener before calling getUserData, because the Amazon IAP SDK
     * delivers that call's response to the registered listener. The same listener is then handed
     * to AmazonBillingService.
     */
    private BillingService createAmazonService(PPApplication application) {
        Context context = application.getApplicationContext();

        final AmazonPurchaseListener purchaseListener = new AmazonPurchaseListener(context);

        PurchasingService.registerListener(context, purchaseListener);

        PurchasingService.getUserData();

        return new AmazonBillingService(purchaseListener);
    }

    /**
     * Wires one PlayBillingListener into a PlayBillingClient and wraps the client in
     * PPPlayBillingService.
     */
    private PPPlayBillingService createPlayService(PPApplication application) {
        final PlayBillingListener purchaseListener = new PlayBillingListener();
        final PlayBillingClient playBillingClient = new PlayBillingClient(purchaseListener, application);
        return new PPPlayBillingService(playBillingClient);
    }

    /**
     * Never returns null; a package that is neither Kindle nor Samsung, such as
     * "com.ralsavia.android.x", gets Play billing.
     */
    public BillingService createService(PPApplication app) {
        BillingService billing;
        String appPkg = app.getAppPackageName();
        if (BillingServiceFactory.isKindlePackage(appPkg)) {
            billing = createAmazonService(app);
        } else if (BillingServiceFactory.isSamsungPackage(appPkg)) {
            billing = createSamsungService(app);
        } else {
            billing = createPlayService(app);
        }

        return billing;
    }
}
