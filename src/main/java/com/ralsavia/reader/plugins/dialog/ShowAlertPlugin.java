/*
 * Bridge command that shows a one-button alert. It reads the message, title and button label from
 * the arguments, then posts a ShowAlertRunnable to the activity's UI thread; the result arrives
 * later through the dialog's callback.
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.Activity;
import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;

public class ShowAlertPlugin implements GapCommand {
	@Override
	public void execute(Context context, JSONArray args, final JsonResultListener callback) {
		// A context that is not an Activity is ignored, and the callback is never called.
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			String title;
			String message;
			String button;

			try {
				String messageArg = args.getString(0);
				message = messageArg;
				String title2 = args.getString(1);
				title = title2;
				String button2 = args.getString(2);
				button = button2;
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onFailure("Wrong Parameters");
				return;
			}

			if (activity != null && !activity.isFinishing()) {
				activity.runOnUiThread(new ShowAlertRunnable(this, activity, title, message, button, callback));
			}
		}
	}
}
