/*
 * Receives the outcome of a request as plain text, a JSON array or object, a failure message, or a
 * failure JSON object.
 */
package com.ralsavia.reader.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback receiving JSON results or failures.
 */
public interface JsonResultListener {

	public void onText(String text);

	public void onArray(JSONArray array);

	public void onObject(JSONObject object);
	
	public void onFailure(String message);

	public void onFailureObject(JSONObject object);
	
}
