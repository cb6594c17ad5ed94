package com.ralsavia.reader.billing.amazon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.amazon.device.iap.PurchasingService;
import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;

import org.junit.Test;

import java.lang.reflect.Method;

/**
 * Job 20 (Amazon): a purchase is asked of the Appstore, and one it reports paid is recorded with
 * the server; a restore posts what the store says the user owns.
 */
public class AmazonBillingTest extends AppTest {

    @Test
    public void appstorePurchasesAreRecordedAndRestored() throws Exception {
        startApp();
        AmazonPurchaseListener listener = new AmazonPurchaseListener(app);
        PurchasingService.registerListener(app, listener);
        PurchasingService.getUserData();
        AmazonBillingService billing = new AmazonBillingService(listener);
        // Attached to the app as the billing service the app makes for itself is.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(billing, app);

        assertFalse(billing.showUnsupportedDialog("issue1"));
        assertFalse(billing.showUnsupportedDialog("issue2"));
        PurchasingService.setPaid("issue2");
        server.setEntitled(true);
        assertTrue(billing.showUnsupportedDialog("issue2"));
        assertTrue(AppDriver.runUntil(() -> !server.requests("/billing/transactions?productId=issue2").isEmpty(), 5000));

        billing.shouldRestore(true);
        assertTrue(AppDriver.runUntil(() -> server.requests("/billing/restore").stream()
                .anyMatch(r -> r.body.contains("issue2")), 5000));
    }
}
