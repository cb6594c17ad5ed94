/*
 * Holds one product's catalogue data, filled either through setters or by parsing a JSON object
 * string whose m-prefixed keys map onto the fields. getProductCode prefers the reserved value over
 * the item id, and formatDate is a helper that turns millisecond timestamps into text for
 * subclasses.
 */
package com.ralsavia.reader.billing.samsung.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the product item data.
 */
public class ProductItem {
    private String itemId;
    private String itemName;
    private Double price;
    private String priceString;
    private String currencyUnit;
    private String itemDesc;
    private String itemImageUrl;
    private String itemDownloadUrl;
    private String reserved1;
    public ProductItem() {   }

    public ProductItem(String jsonStr) {

        // Keys are read in order, and the first missing or mistyped key throws. Earlier fields
        // stay set, every later one stays null, and the object is still built.
        try {
            JSONObject jobj = new JSONObject(jsonStr);

            this.setItemId(jobj.getString("mItemId"));
            this.setItemName(jobj.getString("mItemName"));
            this.setPrice(jobj.getDouble("mItemPrice"));
            this.setCurrencyUnit(jobj.getString("mCurrencyUnit"));
            this.setItemDesc(jobj.getString("mItemDesc"));
            this.setItemImageUrl(jobj.getString("mItemImageUrl"));
            this.setItemDownloadUrl(jobj.getString("mItemDownloadUrl"));
            // The price string and reserved value are read last, so any earlier missing key leaves
            // them null, and getProductCode then falls back to the item id.
            this.setPriceString(jobj.getString("mItemPriceString"));
            this.setReserved1(jobj.getString("mReserved1"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void setReserved1(String string) {
		this.reserved1 = string;		
	}

	public String getReserved1() {
		return reserved1;
	}

	/**
	 * Formats with the pattern yyyy.MM.dd hh:mm:ss; if formatting throws, the empty string is
	 * returned instead.
	 */
	protected String formatDate(long timeInMillis){
        String tempDateStr = "";
        try {
            tempDateStr = DateFormat.format("yyyy.MM.dd hh:mm:ss", timeInMillis).toString();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return tempDateStr;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    
    public String getPriceString()
	{
		return priceString;
	}

	public void setPriceString(String priceString)
	{
		this.priceString = priceString;
	}

	/**
     * Product code of the item.
     * @return reserved1 value when it has been set, or itemId otherwise.
     */
    public String getProductCode() {
    	final String productCode = getReserved1();
    	// A null or empty reserved value falls back to the item id, e.g. reserved1 "" with itemId
    	// "A1" gives "A1".
    	return TextUtils.isEmpty(productCode)? getItemId() : productCode;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
    }

    public void setItemDownloadUrl(String itemDownloadUrl) {
        this.itemDownloadUrl = itemDownloadUrl;
    }


}
