/*
 * Sends a batch of receipt items to the BillingService singleton as one JSON array of product and
 * transaction IDs. When that result is true, it then asks the service on the UI thread to refresh
 * the home screen.
 */
package com.ralsavia.reader.billing.samsung;

import android.os.AsyncTask;

import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.billing.samsung.model.ReceiptItem;
import com.ralsavia.reader.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ReceiptSubmitTask.java
 *
 * Asynchronously restores Samsung receipts with the {@link BillingService}
 * and refreshes the home screen on success.
 * 
 */

public class ReceiptSubmitTask extends AsyncTask<ReceiptItem, Void, Boolean> {

	private void logReceipt(ReceiptItem item) {
		DebugLog.debugLog("Ralsavia",  "Receipt | Sku: " + item.getProductId() + " | Item Id: " + item.getItemId());
	}
	
	@Override
	protected Boolean doInBackground(ReceiptItem... params) {
		try {
			JSONArray transactions = new JSONArray();
			
			// Each item becomes {appStoreProductId, appStoreTransactionId}; with no items the
			// array stays empty and "[]" is still sent.
			for(ReceiptItem receiptItem : params) {
				logReceipt(receiptItem);

				JSONObject transactionObject = new JSONObject();
				transactionObject.put("appStoreProductId", receiptItem.getProductId());
				transactionObject.put("appStoreTransactionId", receiptItem.getTransactionId());
				transactions.put(transactionObject);
			}		

			String encoded = transactions.toString();
			BillingService.getInstance().restoreTransaction2(encoded, null, null);

		} catch (JSONException e) {
			// A JSON error skips restoreTransaction2, but true is still returned, so refreshHome
			// runs anyway.
			e.printStackTrace();
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			BillingService.getInstance().refreshHome();
		}
	}
}
