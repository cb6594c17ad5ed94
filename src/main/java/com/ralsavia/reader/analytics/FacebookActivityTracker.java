/*
 * An activity-lifecycle provider: after the ActivityProvider base handling, it marks the app
 * active in AppEventsLogger on resume and inactive on pause.
 */
package com.ralsavia.reader.analytics;

import android.app.Activity;

import com.facebook.AppEventsLogger;
import com.ralsavia.reader.analytics.providers.ActivityProvider;

public class FacebookActivityTracker extends ActivityProvider {

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		
		AppEventsLogger.activateApp(activity);
	}
	
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		
		AppEventsLogger.deactivateApp(activity);
	}
}
