/*
 * A PurchaseHandler that does nothing: billing is reported as unsupported, every purchase request
 * returns false and activity results are discarded.
 */
package com.ralsavia.reader.billing.samsung;

import android.content.Intent;

/**
 * NullPurchaseHandler.java
 *
 * The default PurchaseHandler. Does nothing.
 * 
 */

public class NullPurchaseHandler implements PurchaseHandler {
	@Override
	public boolean isBillingSupported(int arg, int arg1) {
		return false;
	}

	@Override
	public boolean requestPurchase(int arg, String arg1) {
		return false;
	}

	@Override
	public void handleActivityResult(int arg, int arg1, Intent arg2) {
	}

}
