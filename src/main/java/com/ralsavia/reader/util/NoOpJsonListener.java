/*
 * Implements every JsonResultListener method with an empty body, so subclasses override only the
 * callbacks they need and the rest are ignored.
 */
package com.ralsavia.reader.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A base class for a callback that does nothing
 */
public class NoOpJsonListener implements JsonResultListener {

	@Override
	public void onText(final String text) {
	}

	@Override
	public void onArray(final JSONArray array) {
	}

	@Override
	public void onObject(final JSONObject object) {
	}

	@Override
	public void onFailure(final String text) {
	}

	@Override
	public void onFailureObject(final JSONObject object) {
	}

}
