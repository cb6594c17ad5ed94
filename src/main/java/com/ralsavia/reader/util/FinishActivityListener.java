/*
 * Dialog button listener that finishes the activity it was built with, whichever button was
 * pressed; the dialog and button arguments are ignored.
 */
package com.ralsavia.reader.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Handles clicks on a button within the scope of an activity by finishing that activity.
 *
 */

final class FinishActivityListener implements
		DialogInterface.OnClickListener {

	final Activity activity;

	FinishActivityListener(final Activity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		this.activity.finish();
	}
}
