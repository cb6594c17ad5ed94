/*
 * Runs the shared buy and restore scenario under the build chosen by the Store annotation. Before
 * the app starts, the IAP package is installed on the shadow package manager. A bind to its
 * service action is answered with a SamsungIapStore, so the app finds the store service present.
 * The payment step marks issue2 as paid in that store object.
 */
package com.ralsavia.reader.billing.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.StoreBuild;
import com.ralsavia.reader.billing.EntitlementTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.SamsungIapStore;

/**
 * The Samsung build, on a device with the IAP store, buys through the store's service; a
 * purchase the store reports paid is registered with its receipt at the transactions url, nothing
 * else is, and a restore posts the store's receipts to the restore url.
 */
@RunWith(StoreBuild.class)
@StoreBuild.Store("samsung")
public class SamsungBillingTest extends AppTest {

    @Test
    public void purchasesGoThroughTheIapStoreAndTheRestorePostsItsReceipts() throws Exception {
        PackageInfo iap = new PackageInfo();
        iap.packageName = "com.sec.android.iap";
        shadowOf(app.getPackageManager()).installPackage(iap);
        SamsungIapStore store = new SamsungIapStore();
        Intent bind = new Intent("com.sec.android.iap.service.iapService").setPackage("com.sec.android.iap");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.sec.android.iap", "IapService"), store);
        Activity home = startApp();
        assertEquals("com.ralsavia.samsung.lanuovanz", app.getPackageName());

        EntitlementTest.buyUnpaidThenPaidThenRestore(home, server, () -> store.setPaid("issue2"));
        // The first recorded transaction must carry samsung in its uri, which shows the purchase
        // took this build's store path.
        assertTrue(server.requests("/billing/transactions").get(0).uri.contains("samsung"));
    }
}
