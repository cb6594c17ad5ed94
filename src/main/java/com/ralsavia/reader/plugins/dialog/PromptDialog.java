/*
 * Ends a text prompt: however it closes, it fills the result object with the button index and the
 * typed text, then hands that object to the callback of the ShowPromptRunnable. Indices match
 * ChoiceDialog: cancel 0, negative 1, neutral 2, positive 3.
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ralsavia.reader.util.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

class PromptDialog extends ConfirmDialog {
	final ShowPromptRunnable runnable;
	final JSONObject result;

	PromptDialog(ShowPromptRunnable runnable, Context context, Object title, Object message, boolean cancelable, String positiveButtonText, String negativeButtonText, String neutralButtonText, JSONObject result) {
		super(context, title, message, cancelable, positiveButtonText, negativeButtonText, neutralButtonText);
		this.runnable = runnable;
		this.result = result;
	}

	private void dismissAndReport(AlertDialog adb, String index) {
		adb.dismiss();
		try {
			this.result.put("buttonIndex", index);
			// Blank or whitespace-only input is replaced by defaultText, so "  " with default
			// "abc" reports "abc"; any other input is stored as the EditText's text, untrimmed.
			this.result.put("input1", this.runnable.input.getText().toString().trim().length() == 0 ? this.runnable.defaultText : this.runnable.input.getText());
		} catch (JSONException e) {
			// A JSON error is only logged, and the callback still receives the object as filled so
			// far.
			e.printStackTrace();
		}
		this.runnable.callback.onObject(this.result);
	}

	@Override
	public void onNeutralClick(AlertDialog adb) {
		this.dismissAndReport(adb, "2");
	}

	@Override
	public void onPositiveClick(AlertDialog adb) {
		this.dismissAndReport(adb, "3");
	}

	@Override
	public void onCancel(AlertDialog adb) {
		this.dismissAndReport(adb, "0");
	}

	@Override
	public void onNegativeClick(AlertDialog adb) {
		this.dismissAndReport(adb, "1");
	}
}
