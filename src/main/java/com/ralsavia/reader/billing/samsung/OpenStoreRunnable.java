/*
 * When run, launches a view intent for a fixed store deep-link URI through the helper's context,
 * with no result or error handling.
 */
package com.ralsavia.reader.billing.samsung;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * OpenStoreRunnable.java
 *
 * A {@link Runnable} to open the Samsung Apps Store.
 * 
 */

class OpenStoreRunnable implements Runnable {
	final SamsungIapHelper helper;

	OpenStoreRunnable(SamsungIapHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void run() {
		Uri samsungAppsUri = Uri.parse("samsungapps://ProductDetail/com.sec.android.iap");
		Intent searchClient = new Intent(Intent.ACTION_VIEW);
		
		searchClient.setData(samsungAppsUri);
		// FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12 (HONEYCOMB_MR1), so older releases
		// get only the new-task and clear-top flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			searchClient.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		} else {
			searchClient.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		helper.context.startActivity(searchClient);
	}
}
