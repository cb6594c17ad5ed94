package com.ralsavia.reader.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.billing.rcs.RcsBilling;
import com.ralsavia.reader.model.AppConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs 19, 20 and 22: the store and the subscription server answer unpaid until the user pays. */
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
        assertEquals("failed", results.get(0));
        assertFalse(BillingService.getInstance().isAuthorized("lanuova", "pdf1"));
    }

    @Test
    public void subscriptionCheckFollowsTheServer() {
        AppConfig.getInstance().getValues().put("billing-usercsbilling", "true");
        AppConfig.getInstance().getValues().put("billing-rcs-app-id", "app1");

        assertFalse(RcsBilling.checkRcsSubscription(app));
        server.setEntitled(true);
        assertTrue(RcsBilling.checkRcsSubscription(app));
        assertTrue(RcsBilling.hasRcsSubscription(false));
    }
}
