package com.ralsavia.reader.billing.samsung;

/** Callback interface used for completion notifications. */
public interface CompletionListener {
	/**
	 * Called when the awaited operation ends; it carries no result data.
	 */
	public void onCompleted();
}
