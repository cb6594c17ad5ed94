/*
 * Runs the shared buy and restore scenario from EntitlementTest under the build chosen by the
 * Store annotation. It first checks that the app has that build's package name. The payment step
 * marks issue2 as paid through PurchasingService.
 */
package com.ralsavia.reader.billing.amazon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.amazon.device.iap.PurchasingService;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.StoreBuild;
import com.ralsavia.reader.billing.EntitlementTest;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Kindle build asks the Appstore for a purchase, and one it reports paid is
 * recorded with the server; a restore posts what the store says the user owns.
 */
@RunWith(StoreBuild.class)
@StoreBuild.Store("kindle")
public class AmazonBillingTest extends AppTest {

    @Test
    public void appstorePurchasesAreRecordedAndRestored() throws Exception {
        Activity home = startApp();
        assertEquals("com.ralsavia.kindle.lanuovanz", app.getPackageName());

        EntitlementTest.buyUnpaidThenPaidThenRestore(home, server, () -> PurchasingService.setPaid("issue2"));
    }
}
