package com.ralsavia.reader.billing.samsung;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.PPApplication;

import org.junit.Test;

import standin.SamsungIapStore;

/**
 * Job 21: the Samsung in-app purchase binds the store's IAP service; a purchase the store reports
 * paid is registered with its receipt at the transactions url, and nothing else is.
 */
public class SamsungBillingTest extends AppTest {

    @Test
    public void purchaseTheStoreReportsPaidIsRegistered() throws Exception {
        Activity home = startApp();
        PackageInfo iap = new PackageInfo();
        iap.packageName = "com.sec.android.iap";
        shadowOf(app.getPackageManager()).installPackage(iap);
        SamsungIapStore store = new SamsungIapStore();
        Intent bind = new Intent("com.sec.android.iap.service.iapService").setPackage("com.sec.android.iap");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.sec.android.iap", "IapService"), store);
        SamsungPurchaseHandler purchases = new SamsungPurchaseHandler(PPApplication.getInstance(), home, 0, "group1");

        assertTrue(purchases.requestPurchase(1, "issue1"));
        assertTrue(purchases.requestPurchase(2, "issue2"));
        AppDriver.runUntil(() -> false, 500);
        assertTrue(server.requests("/billing/transactions").isEmpty());

        store.setPaid("issue2");
        server.setEntitled(true);
        purchases.requestPurchase(3, "issue2");
        assertTrue(AppDriver.runUntil(() -> !server.requests("/billing/transactions?productId=issue2").isEmpty(), 5000));
        assertTrue(server.requests("/billing/transactions").get(0).uri.contains("samsung"));
    }
}
