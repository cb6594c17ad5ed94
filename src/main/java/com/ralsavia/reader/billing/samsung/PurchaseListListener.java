/*
 * Callback that receives a billing result together with the list of owned items it returned.
 */
package com.ralsavia.reader.billing.samsung;

import com.ralsavia.reader.billing.samsung.model.BillingResult;
import com.ralsavia.reader.billing.samsung.model.OwnedItem;

import java.util.ArrayList;

public interface PurchaseListListener {
	public void onPurchasesReceived(BillingResult result, ArrayList<OwnedItem> items);
}
