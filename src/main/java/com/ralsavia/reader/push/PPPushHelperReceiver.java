package com.ralsavia.reader.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;

/**
 * Receives push broadcasts and hands them to GcmIntentService while holding a wake lock.
 */
public class PPPushHelperReceiver extends WakefulBroadcastReceiver {

	public static void startRegistration() {
		// Registration does blocking network work, so it runs on its own thread.
		new Thread(new RegistrationTask()).start();
	}
	
	private void startGcmService(Context context, Intent intent) {
		// Explicitly specify that GcmIntentService will handle the intent.
		intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName()));
		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, intent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.hasExtra("from")) {
			String senderId = intent.getStringExtra("from");
			String localyticsSenderId = PPApplication.getInstance().getString(R.string.sender_id_push_service_localytics);
			// Broadcasts sent by the Localytics sender are not handled here
			if (!(!TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(localyticsSenderId) && senderId.compareTo(localyticsSenderId) == 0)) {
				startGcmService(context, intent);
			}
		} else {
			// Broadcasts without a sender go to the service.
			startGcmService(context, intent);
		}
	}

}
