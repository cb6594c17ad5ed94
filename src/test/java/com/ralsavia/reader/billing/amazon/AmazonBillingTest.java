package com.ralsavia.reader.billing.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amazon.device.iap.PurchasingService;
import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.StoreBuild;
import com.ralsavia.reader.PPApplication;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 20 (Amazon): the Kindle build asks the Appstore for a purchase, and one it reports paid is
 * recorded with the server; a restore posts what the store says the user owns.
 */
@RunWith(StoreBuild.class)
@StoreBuild.Store("kindle")
public class AmazonBillingTest extends AppTest {

    @Test
    public void appstorePurchasesAreRecordedAndRestored() throws Exception {
        Activity home = startApp();
        assertEquals("com.ralsavia.kindle.lanuovanz", app.getPackageName());

        PPApplication.openUrl(home, "ralsavia://buy/issue1");
        PPApplication.openUrl(home, "ralsavia://buy/issue2");
        AppDriver.runUntil(() -> false, 500);
        assertTrue(server.requests("/billing/transactions").isEmpty());

        PurchasingService.setPaid("issue2");
        server.setEntitled(true);
        PPApplication.openUrl(home, "ralsavia://buy/issue2");
        assertTrue(AppDriver.runUntil(() -> !server.requests("/billing/transactions?productId=issue2").isEmpty(), 5000));

        PPApplication.openUrl(home, "ralsavia://inapprestore");
        assertTrue(AppDriver.runUntil(() -> server.requests("/billing/restore").stream()
                .anyMatch(r -> r.body.contains("issue2")), 5000));
    }
}
