/*
 * Bridge command for a dialog with up to three buttons. It splits a comma-separated label list
 * into three fixed slots and posts a ShowChoiceRunnable to the UI thread, where ChoiceDialog
 * reports the index of the pressed button.
 */
package com.ralsavia.reader.plugins.dialog;

import android.app.Activity;
import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;

public class ShowChoiceDialogPlugin implements GapCommand {
	@Override
	public void execute(Context context, JSONArray args, final JsonResultListener callback) {
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			String title;
			String message;
			String buttonLabels;
			try {
				String titleArg = args.getString(0);
				title = titleArg;
				String message2 = args.getString(1);
				message = message2;
				String buttonLabels2 = args.getString(2);
				buttonLabels = buttonLabels2;
				// Labels fill the slots in order, extra labels are dropped and missing slots stay
				// null: "Yes,No" gives {"Yes","No",null}, and "a,b,c,d" keeps only a, b and c.
				String[] buttonsArray = buttonLabels.split(",");
				String[] buttons = { null, null, null };
				for (int i = 0; i < buttonsArray.length && i < buttons.length; i++) {
					buttons[i] = buttonsArray[i];
				}
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new ShowChoiceRunnable(this, activity, message, title, buttons, callback));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onFailure("Wrong Parameters");
			}
		}
	}
}
