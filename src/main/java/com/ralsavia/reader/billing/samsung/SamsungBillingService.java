/*
 * Maps the generic BillingService calls onto the host ReaderContext and its PurchaseHandler. Price
 * lookups come from the host, while billing support checks, purchases and activity results go to
 * the handler.
 */
package com.ralsavia.reader.billing.samsung;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.billing.TransactionListener;
import com.ralsavia.reader.ReaderContext;

import java.util.Random;

/**
 * SamsungBillingService.java
 *
 * This class inherits from {@link BillingService}.
 * 
 */

public class SamsungBillingService extends BillingService {

	private final ReaderContext billingHost;
	private int nextRequestId;

	public SamsungBillingService(ReaderContext readerContext) {
		this.billingHost = readerContext;
		
		// The first request ID is random in 10000..89999; each purchase request uses the current
		// value, then increments it.
		nextRequestId = new Random().nextInt(80000) + 10000;
		
		isConfigured();
	}

	// Initializes the IAP helper with the host context.
	private void isConfigured() {
		com.iaphelper.sdk.core.setup.IapHelper mSamsungIapHelper = new com.iaphelper.sdk.core.setup.IapHelper();
		
		try {
			// Any exception from init, including a failed cast of the host to Context, is printed
			// and construction continues.
			mSamsungIapHelper.init((Context) billingHost);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void completeWithListener(String sku, final TransactionListener listener) {
		String price = billingHost.getProductPrice(sku);
		
		// A known price goes to onTransactionResult; otherwise onTransactionId is called and the
		// log shows "not found".
		if (price != null) {
			listener.onTransactionResult(sku, price);
		} else {
			listener.onTransactionId(sku);
			price = "not found";
		}
		
		Log.d("Ralsavia", String.format("SamsungBillingService.getProductPrice() - Requested price for item %s; price %s", sku, price));
	}

	@Override
	public boolean shouldRestore(boolean shouldRestore) {
		PurchaseHandler purchaseHandler = billingHost.getPurchaseHandler();
		
		// With no purchase handler, billing is reported as unsupported.
		return (purchaseHandler != null ? purchaseHandler.isBillingSupported(1, 1000) : false);
	}

	@Override
	public boolean showUnsupportedDialog(String sku) {
		PurchaseHandler purchaseHandler = billingHost.getPurchaseHandler();
		String productId = billingHost.getItemId(sku);
		
		return purchaseHandler.requestPurchase(nextRequestId++, productId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		billingHost.getPurchaseHandler().handleActivityResult(requestCode, resultCode, data);
	}

}
