/*
 * Passes every received broadcast, with its context and intent, unchanged to a static handler in
 * the Adobe mobile library.
 */
package com.ralsavia.reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdobeMobileAnalyticsReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		com.adobe.mobile.c.a( context, intent );
	}
	
}
