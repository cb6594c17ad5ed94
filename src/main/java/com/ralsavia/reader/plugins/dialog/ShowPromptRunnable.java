/*
 * Builds the prompt on the UI thread. It copies up to three labels from args into fixed slots,
 * creates an empty result object, and shows a PromptDialog whose buttons and EditText feed that
 * object back to the callback.
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShowPromptRunnable implements Runnable {
	final ShowPromptPlugin plugin;
	final JSONArray args;
	final Activity activity;
	final String title;
	final EditText input;
	final String defaultText;
	final JsonResultListener callback;

	ShowPromptRunnable(ShowPromptPlugin plugin, JSONArray args, Activity activity, String title, EditText input, String defaultText, JsonResultListener callback) {
		this.plugin = plugin;
		this.args = args;
		this.activity = activity;
		this.title = title;
		this.input = input;
		this.defaultText = defaultText;
		this.callback = callback;
	}

	@Override
	public void run() {
		final JSONObject result = new JSONObject();
		String[] choices = { null, null, null };
		try {
			// Missing labels stay null, so a two-entry array fills only the negative and neutral
			// slots and leaves the positive text null.
			for (int i = 0; i < args.length() && i < choices.length; i++) {
				choices[i] = args.getString(i);
			}
		} catch (JSONException e) {
			// keep the labels read so far
		}

		// first label is the negative button, second the neutral one, third the positive one
		PromptDialog adb = new PromptDialog(this, this.activity, title, this.input, true, choices[2], choices[0], choices[1], result);
		adb.show();
	}
}
