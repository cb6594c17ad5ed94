/*
 * Parses one owned item's JSON: the product fields through ProductItem, and the purchase id from
 * the same text.
 */
package com.ralsavia.reader.billing.samsung.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product the user owns, as the Samsung IAP purchase list gives it (the product's fields plus
 * mPurchaseId).
 */
public class OwnedItem extends ProductItem {

    private String purchaseId;

    public OwnedItem(String jsonStr) {
        super(jsonStr);
        try {
            // A missing key leaves the id null. Unparseable JSON prints the error and also leaves
            // it null.
            purchaseId = new JSONObject(jsonStr).optString("mPurchaseId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    /** The price as the store shows it. */
    public String getItemPrice() {
        return getPriceString();
    }
}
