/*
 * Callback for a tap that the web view did not handle.
 */
package com.ralsavia.reader.view;

/**
 * Told of a tap the web view did not use.
 */
public interface TapListener {

	void onTap();
}
