/*
 * Runs on the UI thread to build and show a cancelable ChoiceDialog, using the first, second and
 * third slots of choices as the positive, negative and neutral button texts.
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.Activity;

import com.ralsavia.reader.util.JsonResultListener;

class ShowChoiceRunnable implements Runnable {
	final ShowChoiceDialogPlugin plugin;
	final Activity activity;
	final String title;
	final String message;
	final String[] choices;
	final JsonResultListener callback;

	ShowChoiceRunnable(ShowChoiceDialogPlugin plugin, Activity activity, String title, String message, String[] choices, JsonResultListener callback) {
		this.plugin = plugin;
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.choices = choices;
		this.callback = callback;
	}

	@Override
	public void run() {
		// choices needs at least three entries, and the plugin always passes exactly three.
		ChoiceDialog adb = new ChoiceDialog(this, this.activity, title, message, true, choices[0], choices[1], choices[2]);
		adb.show();
	}
}
