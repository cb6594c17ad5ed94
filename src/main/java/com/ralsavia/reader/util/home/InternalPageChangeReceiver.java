/*
 * Forwards local broadcasts to its NewsstandPager, which re-processes its current panel once for
 * each newer calling time.
 */
package com.ralsavia.reader.util.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver used by NewsstandPager
 * to receive onPanelChanged internal events
 *
 */
class InternalPageChangeReceiver extends BroadcastReceiver {

	final NewsstandPager owner;
	
	InternalPageChangeReceiver(NewsstandPager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Older or repeated times are skipped; a missing extra reads as 1, which is handled once
		// while lastCallingTime is still 0.
		if(intent.getLongExtra("bc_calling_time", 1) > owner.lastCallingTime) {
			owner.onPanelChanged(owner.getCurrentPanel());
			owner.lastCallingTime = intent.getLongExtra("bc_calling_time", 1);
		}
	}
}
