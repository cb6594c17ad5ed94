/*
 * Builds the prompt dialog on the UI thread. It reads up to three button labels from the parsed
 * array and stacks the message above the input field in a vertical layout. It then hands the
 * title, layout, labels and an empty result object to PromptDialog and shows it.
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShowPromptRunnable implements Runnable {
	final ShowPromptPlugin plugin;
	final JSONArray args;
	final Activity activity;
	final String message;
	final String title;
	final EditText input;
	final String defaultText;
	final JsonResultListener callback;

	ShowPromptRunnable(ShowPromptPlugin plugin, JSONArray args, Activity activity, String message, String title, EditText input, String defaultText, JsonResultListener callback) {
		this.plugin = plugin;
		this.args = args;
		this.activity = activity;
		this.message = message;
		this.title = title;
		this.input = input;
		this.defaultText = defaultText;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The result starts empty and is passed to the dialog; nothing is written to it here.
		final JSONObject result = new JSONObject();
		// Slots that are never read stay null; for example, a two-label array leaves choices[2]
		// null.
		String[] choices = { null, null, null };
		try {
			// Reading stops after three labels even if the array is longer, and stops early if the
			// array is shorter.
			for (int i = 0; i < args.length() && i < choices.length; i++) {
				choices[i] = args.getString(i);
			}
		} catch (JSONException e) {
			// keep the labels read so far
		}

		// The message stands above the input field.
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(activity);
		text.setText(message);
		body.addView(text);
		// The input added here is the EditText created by the plugin, so its hint shows inside the
		// dialog.
		body.addView(input);

		// first label is the negative button, second the neutral one, third the positive one
		PromptDialog adb = new PromptDialog(this, this.activity, title, body, true, choices[2], choices[0], choices[1], result);
		adb.show();
	}
}
