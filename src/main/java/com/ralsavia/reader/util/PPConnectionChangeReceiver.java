/*
 * On each connectivity broadcast, notifies the application's state listeners and may show an
 * offline toast. When online, it also starts a background sync thread. It then sends a local
 * broadcast naming the new state, for in-process receivers to react to.
 */
package com.ralsavia.reader.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;

/**
 * Listens for network connectivity changes, shows an error when offline
 * if configured, and broadcasts the new connection state.
 */
public class PPConnectionChangeReceiver extends BroadcastReceiver {

	public static void showOfflineError() {
		PPUtilities.postTask(R.string.reader_loadingErrorWhileOffline, Toast.LENGTH_LONG);
	}

	private static void scheduleBackgroundSync() {
		BackgroundSyncRunnable runnable = new BackgroundSyncRunnable();
		// Each online broadcast starts its own minimum-priority thread for one sync run.
		Thread t = new Thread(runnable);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String notificationConfig;
		notificationConfig = AppConfig.getInstance().getValue("notifications-offline");
		PPApplication pp = PPApplication.getInstance();
		pp.notifyStateListeners();
		// Only the value "true", in any case, turns on the toast; a missing setting leaves it off.
		if ("true".equalsIgnoreCase(notificationConfig) && !pp.isNetworkAvailable()) {
			PPConnectionChangeReceiver.showOfflineError();
		}
		
		String intentName;
		if (pp.isNetworkAvailable()) {
			PPConnectionChangeReceiver.scheduleBackgroundSync();
			intentName = "com.ralsavia.reader.PPConnectionChangeReceiver.applicationWentOnline";
		} else {
			intentName = "com.ralsavia.reader.PPConnectionChangeReceiver.applicationWentOffline";
		}

		// The intent carries no extras; receivers learn the state only from the action name.
		Intent localIntent = new Intent(intentName);
		LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
	}

}
