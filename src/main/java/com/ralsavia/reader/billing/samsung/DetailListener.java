/*
 * Callback that receives a billing result together with the purchase data it refers to.
 */
package com.ralsavia.reader.billing.samsung;

import com.ralsavia.reader.billing.samsung.model.BillingResult;
import com.ralsavia.reader.billing.samsung.model.PurchaseData;

public interface DetailListener {
	public void onDetailReceived(BillingResult result, PurchaseData purchaseData);
}
