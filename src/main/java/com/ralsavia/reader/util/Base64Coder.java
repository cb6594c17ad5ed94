package com.ralsavia.reader.util;

import android.util.Base64;

/**
 * Base64 text of bytes, with android.util.Base64's flags.
 */
public final class Base64Coder {

	private Base64Coder() {
	}

	public static String encode(byte[] data, int flags) {
		return Base64.encodeToString(data, flags);
	}
}
