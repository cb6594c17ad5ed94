/*
 * Carries the alert's texts and callback onto the UI thread, where it builds and shows a
 * cancelable MessageDialog whose positive button is labelled with label.
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.Activity;

import com.ralsavia.reader.util.JsonResultListener;

class ShowAlertRunnable implements Runnable {
	final ShowAlertPlugin plugin;
	final Activity activity;
	final String title;
	final String message;
	final String label;
	final JsonResultListener callback;

	ShowAlertRunnable(ShowAlertPlugin plugin, Activity activity, String title, String message, String label, JsonResultListener callback) {
		this.plugin = plugin;
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.label = label;
		this.callback = callback;
	}

	@Override
	public void run() {
		// MessageDialog reads callback back from this object when it closes.
		MessageDialog adBuilder = new MessageDialog(this, activity, title, message, true, label, null, null);
		adBuilder.show();
	}
}
