/*
 * Turns an archive-request broadcast into UI on the activity given at construction. The integer
 * "reason" extra picks between a login prompt and a notification.
 */
package com.ralsavia.reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsavia.reader.activity.PPReaderActivity;

/**
 * ArchiveRequestReceiver.java
 * Shows a login prompt or a notification for archive requests.
 */
public class ArchiveRequestReceiver extends BroadcastReceiver {

	PPReaderActivity activity;

	public ArchiveRequestReceiver(PPReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Nothing happens if the intent has no "reason" extra or its reason is anything other than
		// 0, 1 or 2.
		if (intent.hasExtra("reason")) {
			int reason = intent.getIntExtra("reason", -1);
			if (reason == 0) {
				activity.showLoginRequired();

			} else if (reason == 1 || reason == 2) {
				// Reasons 1 and 2 are passed on unchanged, so the activity decides what each one
				// shows.
				activity.showNotification(reason);
			}
		}
	}

}
