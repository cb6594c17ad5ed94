package com.ralsavia.reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.analytics.AnalyticsReceiver;

/**
 * Receiver for the install referrer broadcast action.  This one is used to
 * forward the intent to the other install referrer receivers.
 */
public class PPMultipleInstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each receiver gets the same intent in turn; a receiver added here must also be able to
		// run on a fresh instance.
		new AnalyticsReceiver().onReceive(context, intent);
		new AdobeMobileAnalyticsReceiver().onReceive(context, intent);
	}

}
