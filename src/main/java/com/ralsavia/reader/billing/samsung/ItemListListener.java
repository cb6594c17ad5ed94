/*
 * Callback that receives a billing result together with a list of receipt items from one request.
 */
package com.ralsavia.reader.billing.samsung;

import com.ralsavia.reader.billing.samsung.model.BillingResult;
import com.ralsavia.reader.billing.samsung.model.ReceiptItem;

import java.util.ArrayList;

public interface ItemListListener {
	public void onItemsReceived(BillingResult result, ArrayList<ReceiptItem> items);
}
