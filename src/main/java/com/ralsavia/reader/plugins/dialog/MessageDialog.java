/*
 * Closes a one-button alert and tells the caller it is done: the positive button and cancel both
 * send empty text to the callback held by the ShowAlertRunnable, so the caller cannot tell them
 * apart.
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ralsavia.reader.util.ConfirmDialog;
import com.ralsavia.reader.util.JsonResultListener;

class MessageDialog extends ConfirmDialog {
	final ShowAlertRunnable runnable;

	MessageDialog(ShowAlertRunnable runnable, Context context, Object title, Object message, boolean cancelable, String positiveButtonText, String negativeButtonText, String neutralButtonText) {
		super(context, title, message, cancelable, positiveButtonText, negativeButtonText, neutralButtonText);
		this.runnable = runnable;
	}

	/**
	 * A null callback is allowed; the dialog still dismisses and nothing is reported.
	 */
	private void dismissAndReport(JsonResultListener callback, AlertDialog adb) {
		adb.dismiss();
		if (callback != null) {
			callback.onText("");
		}
	}

	@Override
	public void onPositiveClick(AlertDialog adb) {
		this.dismissAndReport(runnable.callback, adb);
	}

	@Override
	public void onCancel(AlertDialog adb) {
		this.dismissAndReport(runnable.callback, adb);
	}
}
