/*
 * Builds and posts notifications through one low-importance channel. builder creates the channel
 * on API 26 and above, which does nothing when it already exists, and picks the matching Builder.
 * post then adds a tap intent to the app's launch activity and the download icon, and shows the
 * notification under a fixed id. Progress and messages each have their own id, so each new one
 * replaces the last of its kind.
 */
package com.ralsavia.reader.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralsavia.android.lanuovanz.R;

/**
 * Shows the app's notifications: the progress of an issue download, and push messages, which open
 * the app when tapped.
 */
public class ProgressReporter {

	static final String CHANNEL = "reader";
	static final int PROGRESS_ID = 1;
	static final int MESSAGE_ID = 2;

	private final Context context;

	public ProgressReporter(Context context) {
		// The application context is kept, so the reporter holds no reference to the caller's
		// activity.
		this.context = context.getApplicationContext();
	}

	private Notification.Builder builder(Context from) {
		NotificationManager manager = (NotificationManager) from.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL,
					from.getString(R.string.issue_notification_name), NotificationManager.IMPORTANCE_LOW));
			return new Notification.Builder(from, CHANNEL);
		}
		return new Notification.Builder(from);
	}

	private void post(Context from, int id, Notification.Builder builder) {
		Intent open = from.getPackageManager().getLaunchIntentForPackage(from.getPackageName());
		// An app with no launch activity gets a notification that does nothing when tapped.
		if (open != null) {
			builder.setContentIntent(PendingIntent.getActivity(from, id, open, PendingIntent.FLAG_IMMUTABLE));
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		((NotificationManager) from.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}

	/** Shows how far the download of the named issue has come (percent). */
	public void publishProgress(float percentage, String issueName) {
		Notification.Builder builder = builder(context)
				.setContentTitle(issueName)
				.setOngoing(percentage < 100)
				.setProgress(100, (int) percentage, false);
		post(context, PROGRESS_ID, builder);
	}

	/** Shows a message that opens the app when tapped. */
	public void showNotification(Context from, String title, String message) {
		Notification.Builder builder = builder(from)
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true);
		post(from, MESSAGE_ID, builder);
	}
}
