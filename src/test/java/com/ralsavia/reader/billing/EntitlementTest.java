/*
 * Tests buying against the test store and the server. A direct purchaseProduct call must fail
 * while the store owns nothing. The shared buyUnpaidThenPaidThenRestore drives purchases through
 * the router and checks the server's transaction and restore logs. Its pay argument lets each
 * store build mark issue2 as paid in its own store. The subscription check must follow the
 * server's entitlement.
 */
package com.ralsavia.reader.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.billing.rcs.RcsBilling;
import com.ralsavia.reader.model.AppConfig;

import org.junit.Test;

import standin.ContentServer;
import standin.PlayStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The store and the subscription server answer unpaid until the user pays; a
 * purchase the store reports is recorded with the server, and a restore posts what the store says
 * the user owns.
 */
public class EntitlementTest extends AppTest {

    @Test
    public void storePurchaseFailsWhileTheStoreOwnsNothing() {
        List<String> results = new ArrayList<>();
        PPApplication.getInstance().purchaseProduct("issue1", new TransactionListener() {
            @Override
            public void onRestored() {
                results.add("restored");
            }

            @Override
            public void onTransactionId(String transactionId) {
                results.add("bought " + transactionId);
            }

            @Override
            public void onTransactionResult(String transactionId, String price) {
                results.add("bought " + transactionId + " for " + price);
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        });
        // The listener records callbacks in order, and the first result is read right after the
        // call, so the failure must be reported before purchaseProduct returns.
        assertEquals("failed", results.get(0));
        assertFalse(BillingService.getInstance().isAuthorized("lanuova", "pdf1"));
    }

    @Test
    public void playPurchasesAreAskedOfTheStoreRecordedAndRestored() throws Exception {
        buyUnpaidThenPaidThenRestore(startApp(), server, () -> PlayStore.setPaid("issue2"));
    }

    /**
     * Through the router, as a page does: two purchases the store doesn't take are recorded
     * nowhere; once the store takes payment (pay) one is recorded, and a restore posts it.
     */
    public static void buyUnpaidThenPaidThenRestore(Activity home, ContentServer server, Runnable pay) throws Exception {
        PPApplication.openUrl(home, "ralsavia://buy/issue1");
        PPApplication.openUrl(home, "ralsavia://buy/issue2");
        // Both buys get 500 ms to run, and with nothing paid neither may reach the transactions
        // log.
        AppDriver.runUntil(() -> false, 500);
        assertTrue(server.requests("/billing/transactions").isEmpty());

        // Payment in the store and entitlement on the server are both set before the third buy, so
        // the one recorded transaction must be for issue2.
        pay.run();
        server.setEntitled(true);
        PPApplication.openUrl(home, "ralsavia://buy/issue2");
        assertTrue(AppDriver.runUntil(() -> !server.requests("/billing/transactions?productId=issue2").isEmpty(), 5000));

        PPApplication.openUrl(home, "ralsavia://inapprestore");
        assertTrue(AppDriver.runUntil(() -> server.requests("/billing/restore").stream()
                .anyMatch(r -> r.body.contains("issue2")), 5000));
    }

    @Test
    public void subscriptionCheckFollowsTheServer() {
        // These two settings turn on the subscription check for app1. The server alone then
        // decides the result: false before entitlement, true after, and hasRcsSubscription(false)
        // must agree afterwards.
        AppConfig.getInstance().getValues().put("billing-usercsbilling", "true");
        AppConfig.getInstance().getValues().put("billing-rcs-app-id", "app1");

        assertFalse(RcsBilling.checkRcsSubscription(app));
        server.setEntitled(true);
        assertTrue(RcsBilling.checkRcsSubscription(app));
        assertTrue(RcsBilling.hasRcsSubscription(false));
    }
}
