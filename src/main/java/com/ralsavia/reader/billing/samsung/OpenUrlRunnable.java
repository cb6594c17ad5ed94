/*
 * When run, opens the URL held by the host's content in whatever app handles it, and does nothing
 * if that URL is null or empty.
 */
package com.ralsavia.reader.billing.samsung;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * OpenUrlRunnable.java
 *
 * A {@link Runnable} to open a URL.
 * 
 */

class OpenUrlRunnable implements Runnable {
	final ActivityHost host;

	OpenUrlRunnable(ActivityHost host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		if (!TextUtils.isEmpty(host.content.getUrl())) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(host.content.getUrl()));
			// NEW_TASK is required when host.context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				// If no installed app can view the URL, the exception is printed and the runnable
				// just returns.
				host.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
