/*
 * Callback for the outcome of a Samsung IAP bind, given as an int code.
 */
package com.ralsavia.reader.billing.samsung;

/**
 * Told how binding to the Samsung IAP service went: 0 bound, 2 failed.
 */
public interface BindListener {

	void onBindResult(int result);
}
