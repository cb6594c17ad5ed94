/*
 * Opens the URL passed as the first argument through the application's openUrl helper, then
 * replies with empty text.
 */
package com.ralsavia.reader.c.cache;

import android.content.Context;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;

public class ApplicationConfigSetter implements GapCommand {

    @Override
    public void execute(Context context, JSONArray parameters, JsonResultListener callback) {
		try {
			final String config = parameters.getString(0);
			PPApplication.openUrl(context, config);
			// Empty text is the success reply; any outcome of openUrl itself is not reported.
			callback.onText("");
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure("Json Exception");
		}    	
    }

}
