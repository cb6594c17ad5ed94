package com.ralsavia.reader.billing.samsung;

import android.content.Intent;

/**
 * PurchaseHandler.java
 *
 * The interface used to handle purchasing tasks.
 * 
 */

public interface PurchaseHandler {
	/**
	 * Returns true only when the store reports billing available for this version and payment id.
	 */
	public boolean isBillingSupported(int billingVersion, int paymentId);
	/**
	 * The returned boolean tells whether the purchase request could be started.
	 */
	public boolean requestPurchase(int requestId, String items);
	public void handleActivityResult(int requestCode, int resultCode, Intent data);
}
