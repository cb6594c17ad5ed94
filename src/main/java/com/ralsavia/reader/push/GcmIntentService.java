/*
 * Handles push intents on an IntentService worker thread. onHandleIntent reads the GCM message
 * type. Send errors are reported to analytics and ordinary messages go to handleGcmMessage. Other
 * types and empty extras are skipped, and the wakeful intent is then completed. handleGcmMessage
 * turns either a JSON payload or a plain message extra into a notification through the app's
 * ProgressReporter.
 */
package com.ralsavia.reader.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.ReaderContext;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.util.ProgressReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

	public GcmIntentService() {
		super("GcmIntentService");
	}

	private void handleGcmMessage(Context context, Intent intent) {
		String payload = intent.getStringExtra("payload");
		String title;
		String msg;
		ReaderContext readerContext = PPApplication.getInstance();
		
		// With a payload, only two JSON shapes produce a notification; payloads with other keys
		// show nothing.
		if (!TextUtils.isEmpty(payload)) {
			try {
				JSONObject jsonArray = new JSONObject(payload);
				
				Log.d("Ralsavia", "PushService.OnReceive - jsonArray payload = "+jsonArray);
				
				ProgressReporter progressReporter = readerContext.getProgressReporter();
				
				// Checked first, so a payload holding title, message and the publication keys uses
				// the title/message pair. For example, {"title":"A","message":"B"} shows A with
				// text B.
				if(jsonArray.has("title") && jsonArray.has("message")) {
					title = jsonArray.getString("title");
					msg = jsonArray.getString("message");
					Log.d("Ralsavia", "PushService.OnReceive - title: " + title + ", message: " + msg);
					
					progressReporter.showNotification(context, title, msg);
					
				} else if(jsonArray.has("publicationId") && jsonArray.has("issueId") && jsonArray.has("publicationName") && jsonArray.has("issueName")) {
					String publicationId = jsonArray.getString("publicationId");
					String publicationName = jsonArray.getString("publicationName");
					String issueId = jsonArray.getString("issueId");
					String issueName = jsonArray.getString("issueName");
					
					Log.d("Ralsavia", "PushService.OnReceive - publicationId: " + publicationId + ", issueId: " + issueId + ", " + "issueName: " + "" + issueName + ", publicationName: " + publicationName);
					
					// Publication name becomes the title and issue name the text; the two ids are
					// only logged.
					progressReporter.showNotification(context, publicationName, issueName);
				}
			} catch (JSONException e) {
				// Malformed JSON is reported to analytics and logged, and no notification is
				// shown.
				AnalyticsManager.getInstance().trackIfEnabled("push-service-json-error", e.getMessage());
				Log.e("Ralsavia", "PushService.onReceive - exception : " + e.getMessage(), e);
			}
		} else {
			// Plain message without a payload, titled with the app label
			msg = intent.getStringExtra("message");
			title = PPApplication.getInstance().getAppLabel();
		
			// A missing or empty message extra shows nothing.
			if (!TextUtils.isEmpty(msg)) {
				readerContext.getProgressReporter().showNotification(context, title, msg);
			}	
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		
		// When the extras Bundle holds no entries nothing is handled, but the wakeful intent is
		// still completed below.
		if (!extras.isEmpty()) {
			// has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				String msg = "Send error: " + extras.toString();
				AnalyticsManager.getInstance().trackIfEnabled("push-service-error", msg);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) { // gcm
				handleGcmMessage(this, intent);
			}
		}
		
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		PPPushHelperReceiver.completeWakefulIntent(intent);
	}
}
