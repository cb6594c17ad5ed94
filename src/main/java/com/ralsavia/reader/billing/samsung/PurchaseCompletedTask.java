/*
 * Background task that turns a completed purchase into a receipt string and records it with the
 * BillingService singleton. doInBackground puts the verify URL and payment ID in a JSON object,
 * URL-encodes it as UTF-8 and wraps it in a fixed tag pair. It then passes the product ID,
 * transaction ID, the purchase data's string form and that receipt to recordInAppTransaction. A
 * JSON or encoding failure is logged and skips the recording.
 */
package com.ralsavia.reader.billing.samsung;

import android.os.AsyncTask;

import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.billing.samsung.model.PurchaseData;
import com.ralsavia.reader.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PurchaseCompletedTask.java
 *
 * Registers a completed Samsung purchase with the {@link BillingService}.
 * 
 */
public class PurchaseCompletedTask extends AsyncTask<Void, Void, Boolean> {

	private final PurchaseData purchaseData;

	public PurchaseCompletedTask(PurchaseData purchaseData) {
		this.purchaseData = purchaseData;
	}
	
	private String getProductId() {
		return purchaseData.getProductId();
	}
	
	@Override
	protected Boolean doInBackground(Void... unused) {
		String productId = getProductId();

		String paymentId = purchaseData.getPaymentId();
		String transactionId = purchaseData.getTransactionId();
		String verifyUrl = purchaseData.getVerifyUrl();

		JSONObject receiptObj = new JSONObject();
		
		try {
			// If verifyUrl or paymentId is null, put drops that key instead of storing a null.
			receiptObj.put("verifyUrl", verifyUrl);
		
			receiptObj.put("paymentId", paymentId);
			
			// Encoding keeps the JSON intact inside the tags, e.g. {"paymentId":"A1"} becomes
			// %7B%22paymentId%22%3A%22A1%22%7D.
			String encoded = URLEncoder.encode(receiptObj.toString(), "UTF-8");
			
			String receiptStr = "<samsung>" + encoded + "</samsung>";
			
			DebugLog.debugLog("Ralsavia", String.format(
					"PPSamsungIapPurchaseCompletedAsyncTask.execute() - registering transaction for productId: %s; purchaseId: %s; verifyUrl: %s; purchaseToken: %s", productId, paymentId, verifyUrl, receiptStr));
			
			BillingService.getInstance().recordInAppTransaction(productId, transactionId, purchaseData.toString(), receiptStr,  null);
		} catch (JSONException e) {
			DebugLog.debugLog("Ralsavia", String.format(
					"PPSamsungIapPurchaseCompletedAsyncTask.execute() - error registering transaction for productId: %s", productId), e);
		} catch (UnsupportedEncodingException e) {
			DebugLog.debugLog("Ralsavia", String.format(
					"PPSamsungIapPurchaseCompletedAsyncTask.execute() - error registering transaction for productId: %s", productId), e);
		}
		
		// True is returned on every path, including both caught exceptions, and this class has no
		// onPostExecute that reads it.
		return true;
	}
}
