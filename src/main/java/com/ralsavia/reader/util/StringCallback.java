/*
 * A callback through which one string value is delivered to the code waiting for it.
 */
package com.ralsavia.reader.util;

public interface StringCallback {

	public abstract void onValueReceived(String id);

}
