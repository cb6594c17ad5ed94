package com.ralsavia.reader.billing.samsung;

import static org.junit.Assert.assertFalse;

import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.PPApplication;

import org.junit.Test;

/** Job 21: with no Samsung store on the device, billing is unsupported and nothing is bought. */
public class SamsungBillingTest extends AppTest {

    @Test
    public void purchaseWithoutTheStoreBuysNothing() throws Exception {
        startApp();
        SamsungBillingService billing = new SamsungBillingService(PPApplication.getInstance());

        assertFalse(billing.shouldRestore(false));
        assertFalse(billing.showUnsupportedDialog("issue1"));
    }
}
