/*
 * Parses a completed purchase's JSON and keeps the raw text. It reads the payment id, the purchase
 * id (exposed as the transaction id) and the verify url.
 */
package com.ralsavia.reader.billing.samsung.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of a completed Samsung IAP purchase (mPaymentId, mPurchaseId, mVerifyUrl, and the
 * product's fields).
 */
public class PurchaseData extends ProductItem {

    private final String json;
    private String paymentId;
    private String transactionId;
    private String verifyUrl;

    public PurchaseData(String jsonStr) {
        super(jsonStr);
        // The raw text is stored before parsing, so toString returns it even when parsing fails.
        json = jsonStr;
        try {
            JSONObject object = new JSONObject(jsonStr);
            paymentId = object.optString("mPaymentId", null);
            // The store's purchase id is what getTransactionId returns.
            transactionId = object.optString("mPurchaseId", null);
            verifyUrl = object.optString("mVerifyUrl", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the product code under the product id name.
     */
    public String getProductId() {
        return getProductCode();
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    @Override
    public String toString() {
        return json;
    }
}
