/*
 * Logging and assertion helpers that act only when the application reports itself debuggable;
 * otherwise every call does nothing. The assertions use JUnit's Assert, so in debug builds a
 * failed check throws an AssertionFailedError at the call site.
 */
package com.ralsavia.reader.util;

import android.util.Log;

import com.ralsavia.reader.PPApplication;

import junit.framework.Assert;

public class DebugLog {

	public static void assertNotNull(Object value) {
		if (PPApplication.getInstance().isDebuggable()) {
			// The one-argument forms delegate with an empty message.
			assertNotNull(value, "");
		}
	}
	
	public static void assertNotNull(Object value, String message) {
		if (PPApplication.getInstance().isDebuggable()) {
			Assert.assertNotNull( message, value );
		}
	}
	
	public static void debugLog(String tag, String msg) {
		if (PPApplication.getInstance().isDebuggable()) {
			Log.d(tag, msg);
		}
	}
	
	public static void debugLog(String tag, String msg, Exception e) {
		if (PPApplication.getInstance().isDebuggable()) {
			Log.d(tag, msg, e);
		}
	}
	
	public static void assertTrue(boolean value) {
		if (PPApplication.getInstance().isDebuggable()) {
			assertTrue(value, "");
		}
	}
	
	public static void assertTrue(boolean value, String message) {
		if (PPApplication.getInstance().isDebuggable()) {
			Assert.assertTrue( message, value );
		}
	}

}
