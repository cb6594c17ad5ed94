/*
 * Turns bytes into standard Base64 text. NO_WRAP keeps the output free of line breaks, so it fits
 * in a single field.
 */
package com.ralsavia.reader.billing;

import android.util.Base64;

/**
 * Base64 text of a receipt, on one line.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
