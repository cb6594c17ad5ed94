/*
 * Handles a prompt command by reading four arguments: a message, a title, a string holding a JSON
 * array of button labels, and an optional default text. It then builds an input field and posts
 * the dialog work to the activity's UI thread.
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;

public class ShowPromptPlugin implements GapCommand {
	/**
	 * The EditText is built here and passed along so that the dialog can embed it; the default
	 * text becomes its hint.
	 */
	private void showPrompt(final JsonResultListener callback, final Activity activity, String message, String title, final JSONArray args, String defaultText) {
		final EditText input = new EditText(activity);
		input.setHint(defaultText);
		// The dialog must be built and shown on the UI thread, so the work is posted rather than
		// run inline.
		activity.runOnUiThread(new ShowPromptRunnable(this, args, activity, message, title, input, defaultText, callback));
	}

	@Override
	public void execute(Context context, JSONArray args, final JsonResultListener callback) {
		// Only an Activity can host the dialog; for any other context the method returns without
		// calling the callback.
		if (context instanceof Activity) {

			final String title;
			String message;
			final Activity activity = (Activity) context;
			final String defaultText;
			try {
				String message2 = args.getString(0);
				message = message2;
				String title2 = args.getString(1);
				title = title2;
				// The third argument is a string such as "[\"No\",\"Later\",\"Yes\"]", which is
				// parsed into the label array.
				final JSONArray a = new JSONArray(args.getString(2));
				// With exactly three arguments, the default text is empty.
				if (args.length() > 3) {
					defaultText = args.getString(3);
				} else {
					defaultText = "";
				}
				showPrompt(callback, activity, message, title, a, defaultText);
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onFailure("Wrong parameters");
			}
		}
	}
}
