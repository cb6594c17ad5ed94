/*
 * Tells the page whether a key is present in the GapCommandRegistry given at construction,
 * answering with the text true or false.
 */
package com.ralsavia.reader.c.cache;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.webview.GapCommandRegistry;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;

public class ContainsKeyFunction implements GapCommand {

	private final GapCommandRegistry store;
	
	public ContainsKeyFunction(GapCommandRegistry store) {
		this.store = store;
	}
	
	private void checkKeyExists(String key, JsonResultListener callback) {
		
		boolean result = this.store.containsKey(key);				
		
		// The boolean is sent as text, so the page receives "true" or "false" rather than a JSON
		// boolean.
		callback.onText(String.valueOf(result));
	}
	
	@Override
	public void execute(Context context, JSONArray parameters, JsonResultListener callback) {
		
		try {
			checkKeyExists(parameters.getString(0), callback);
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key argument yields Invalid Arguments.
			callback.onFailure("Invalid Arguments");
		}
	}

}
