/*
 * Shared last request id; it starts at -1, the value onStart uses for a missing id.
 */
package com.ralsavia.reader.billing;

public class RequestIds {
    public static long lastRequestId = -1;
}
