/*
 * Maps each way of closing a ConfirmDialog to a button index and sends that index as text to the
 * callback held by the ShowChoiceRunnable that built it: cancel gives "0", negative "1", neutral
 * "2" and positive "3".
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ralsavia.reader.util.ConfirmDialog;

class ChoiceDialog extends ConfirmDialog {
	final ShowChoiceRunnable runnable;

	ChoiceDialog(ShowChoiceRunnable runnable, Context context, Object title, Object message, boolean cancelable, String positiveButtonText, String negativeButtonText, String neutralButtonText) {
		super(context, title, message, cancelable, positiveButtonText, negativeButtonText, neutralButtonText);
		this.runnable = runnable;
	}

	/**
	 * Dismisses first, so the dialog is already closed when the listener receives the index.
	 */
	private void dismissAndReport(AlertDialog adb, String index) {
		adb.dismiss();
		this.runnable.callback.onText(index);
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
