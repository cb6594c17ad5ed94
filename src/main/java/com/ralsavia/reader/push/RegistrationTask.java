/*
 * Registers the device for GCM push on a background thread. run checks for Google Play services
 * and reads the stored registration ID. When none is stored or Localytics registration is pending,
 * it calls gcm.register with one or two sender IDs. The new ID is reported to analytics and the
 * events URL, stored in the "Ralsavia" preferences, and passed to Localytics when needed.
 */
package com.ralsavia.reader.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.localytics.android.Localytics;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.image.ImageCallback;

import java.io.IOException;

class RegistrationTask implements Runnable {
	
	private static void saveRegistrationId(Context context, String registrationId) {
		SharedPreferences prefs = context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("registrationId", registrationId);
		// apply updates the in-memory preferences at once and writes to disk asynchronously.
		edit.apply();
	}
	
	/**
	 * Updates the registration state (i.e. associate or remove context of registration).
	 *
	 * @param context
	 * @param registrationId
	 * @param updateState    Context of update. Null to leave as is.
	 */
	private static void updateRegistrationState(Context context, String registrationId, String updateState) {
		if (registrationId != null) {
			Log.d("Ralsavia", "PushService.OnReceive: registrationId = " + registrationId);
			// Analytics gets the ID prefixed "android-", the same form as the label sent to the
			// events URL.
			AnalyticsManager.getInstance().logoutUser("android-" + registrationId);
			sendRegistrationIdToServer(registrationId);
		}
		// A non-null updateState removes the stored ID; run passes null, so its path never removes
		// it.
		if (updateState != null) {
			SharedPreferences prefs = context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.remove("registrationId");
			edit.apply();
		}
	}

	/**
	 * Register the user with Localytics.
	 */
	private void registerWithLocalytics(SharedPreferences prefs, String registrationId) {
		Localytics.setPushRegistrationId(registrationId);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("localytics_registered", true);
		// commit writes synchronously, so the flag is on disk before run returns.
		edit.commit();
	}

	/**
	 * Sends the registration ID to the configured events URL.
	 * Each event sent contains:
	 *  category=PACKAGE_NAME
	 *  action=pushtoken
	 *  label=android-DEVICE_TOKEN
	 *  value=-1
	 */
	private static boolean sendRegistrationIdToServer(String registrationId) {
		boolean success = false;
		try {
			Log.d("Ralsavia", "PushService.sendRegistrationIdToServer - sending registration ID " + registrationId + " to server ");
			PackageInfo pinfo = PPApplication.getInstance().getPackageInfo2();
			String gaRef = AppConfig.getInstance().getString("events-url");
			
			if (!TextUtils.isEmpty(gaRef)) {
				// Fills the %@ placeholders. For example,
				// "category=%@&action=%@&label=%@&value=%@" with package p.q and ID abc becomes
				// "category=p.q&action=pushtoken&label=android-abc&value=-1".
				String pushService = gaRef.replace("category=%@", "category=" + pinfo.packageName).replace("action=%@", "action=pushtoken").replace("label=%@", "label=android-" + registrationId).replace("value=%@", "value=-1");
				
				pushService = PPUtilities.replaceParameters(pushService);
				
				Log.d("Ralsavia", "PushService.sendRegistrationIdToServer - pushService url: " + pushService);
		
				// The URL is requested through the image cache loader with no callback; its result
				// is not used here.
				BitmapCache.getInstance().load(pushService, (ImageCallback) null);
			}
			success = true;
		} catch (Exception e) {
			Log.e("Ralsavia", "PushService.sendRegistrationIdToServer - exception while checking in: " + e.getMessage(), e);
		}
		return success;
	}
	
	@Override
	public void run() {
		PPApplication context = PPApplication.getInstance();
		SharedPreferences prefs = PPApplication.getInstance().getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
		// Check device for Play Services APK.
		if (PPUtilities.isGooglePlayAvailable(context)) {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			String registrationId = prefs.getString("registrationId", null);
            // An empty Localytics sender ID turns off Localytics registration entirely.
            String localyticsSenderId = PPApplication.getInstance().getString(R.string.sender_id_push_service_localytics);
            boolean registerLocalytics = false;
            if (!TextUtils.isEmpty(localyticsSenderId)) {
				// Localytics stays pending until registerWithLocalytics sets the flag, so a stored
				// ID with the flag false still re-registers.
				registerLocalytics = !prefs.getBoolean("localytics_registered", false);
            }
			
			// Registration runs only without a stored ID or with Localytics pending; otherwise the
			// run does nothing more.
			if (TextUtils.isEmpty(registrationId) || registerLocalytics) {
                String senderId;
                String msg;
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    senderId = PPApplication.getInstance().getString(R.string.sender_id_push_service);
                    // Register for GCM, adding the Localytics sender ID when one is set
                    if (TextUtils.isEmpty(localyticsSenderId)) {
                        // gcm.register blocks on the network, which is why this runs on the thread
                        // started by startRegistration.
                        registrationId = gcm.register(senderId);
                    } else {
                        registrationId = gcm.register(senderId, localyticsSenderId);
                    }
                    msg = "Device registered, registration ID=" + registrationId;
                    
                    // Reporting comes before saving; sendRegistrationIdToServer catches its own
                    // exceptions, so a failed events request does not stop the save.
                    updateRegistrationState(context, registrationId, null);
                    
                    // Persist the registration ID - no need to register again.
                    saveRegistrationId(context, registrationId);
                    
                    if (registerLocalytics) {
                    	// Pass reg ID to Localytics
                    	registerWithLocalytics(prefs, registrationId);
                    }
                } catch (IOException ex) {
                    // On IOException nothing is saved or flagged, so the next run retries.
                    msg = "Error :" + ex.getMessage();
                    AnalyticsManager.getInstance().trackIfEnabled("push-service-error", msg);
                }
                Log.d("Ralsavia", "PPPushHelperReceiver.register - " + msg);
            }
			
		}
	}
}
