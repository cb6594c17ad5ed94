/*
 * Adapts billing transaction events for the web page's result listener. Only a transaction result
 * is passed on, as text; restore, bare transaction-id and failure events each end the call with a
 * fixed failure message.
 */
package com.ralsavia.reader.c.billing;

import com.ralsavia.reader.billing.TransactionListener;
import com.ralsavia.reader.util.JsonResultListener;

class PurchaseCallback implements TransactionListener {

	final PurchaseRequest owner;
	final JsonResultListener callback;
	
	PurchaseCallback(final PurchaseRequest owner, final JsonResultListener callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onRestored() {
		callback.onFailure("Not Supported");
	}
	
	@Override
	public void onTransactionId(String transaction) {
		callback.onFailure("Product Unavailable");
	}

	@Override
	public void onTransactionResult(String transaction, String result) {
		// The result string is forwarded unchanged and the transaction id is dropped.
		callback.onText(result);
	}

	@Override
	public void onFailed() {
		callback.onFailure("Unknown Error");
	}
	
}
