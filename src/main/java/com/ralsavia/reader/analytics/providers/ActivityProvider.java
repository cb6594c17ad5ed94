/*
 * onResume stores the activity, and onPause clears it only when it is the same instance, so an
 * older activity's late pause leaves a newer one in place.
 */
package com.ralsavia.reader.analytics.providers;

import android.app.Activity;

/**
 * A provider that follows which activity is in the foreground.
 */
public class ActivityProvider extends AnalyticsProvider {

	Activity current;

	@Override
	public void onResume(Activity activity) {
		current = activity;
	}

	@Override
	public void onPause(Activity activity) {
		if (current == activity) {
			current = null;
		}
	}
}
