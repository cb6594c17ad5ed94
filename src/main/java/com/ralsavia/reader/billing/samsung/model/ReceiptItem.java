/*
 * Builds a receipt from the JSON text of one purchase: the text goes unchanged to ProductItem, and
 * the purchase id read from it becomes the transaction id.
 */
package com.ralsavia.reader.billing.samsung.model;

/**
 * An item of the Samsung IAP item list, sent on as a receipt.
 */
public class ReceiptItem extends ProductItem {

    private String transactionId;

    public ReceiptItem(String jsonStr) {
        super(jsonStr);
        try {
            // A missing mPurchaseId leaves the id null; text that is not JSON is only printed,
            // also leaving it null.
            transactionId = new org.json.JSONObject(jsonStr).optString("mPurchaseId", null);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    public String getProductId() {
        // The product id is whatever the inherited getProductCode returns.
        return getProductCode();
    }

    public String getTransactionId() {
        return transactionId;
    }
}
