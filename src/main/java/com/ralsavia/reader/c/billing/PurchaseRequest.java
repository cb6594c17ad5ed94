/*
 * Starts an in-app purchase for the product id given as the page's first argument, with a
 * PurchaseCallback carrying the outcome back to the caller's listener.
 */
package com.ralsavia.reader.c.billing;

import android.content.Context;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;

public class PurchaseRequest implements GapCommand {

	@Override
	public void execute(Context context, JSONArray parameters, JsonResultListener callback) {	
		PurchaseCallback result = new PurchaseCallback(this, callback);
		try {
			PPApplication.getInstance().purchaseProduct(parameters.getString(0), result);
		} catch (JSONException e) {
			e.printStackTrace();
			// When the first argument is missing, the call reports Invalid Arguments and no
			// purchase starts.
			callback.onFailure("Invalid Arguments");
		}
	}
    
	
	
}
