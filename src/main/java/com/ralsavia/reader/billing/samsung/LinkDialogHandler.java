/*
 * Keeps the context and the store's BillingResult that an error dialog's link action needs.
 */
package com.ralsavia.reader.billing.samsung;

import android.content.Context;

import com.ralsavia.reader.billing.samsung.model.BillingResult;

/**
 * The answer of a store error dialog whose result detail is a link: UrlOpener opens it.
 */
class LinkDialogHandler {

	final Context context;
	final BillingResult result;

	LinkDialogHandler(Context context, BillingResult result) {
		this.context = context;
		this.result = result;
	}

	/**
	 * Each call builds a new UrlOpener over this handler.
	 */
	Runnable getOpener() {
		return new UrlOpener(this);
	}
}
