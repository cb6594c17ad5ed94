package com.ralsavia.reader.billing;

/**
 * Receives the response code for a request id; the default ignores it.
 */
abstract class PurchaseObserver {
    /**
     * This is called when we receive a response code for a
     * previous request. Response codes are defined in
     * {@link ResponseCode}.
     */
    protected void onResult(ResponseCode result) {

    }
}
