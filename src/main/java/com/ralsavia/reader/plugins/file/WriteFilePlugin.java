/*
 * Bridge command that writes a string to the given path through PPUtilities. It replies with empty
 * text on success, or with a failure message that tells bad arguments apart from write errors.
 */
package com.ralsavia.reader.plugins.file;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.PPUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class WriteFilePlugin implements GapCommand {

	@Override
	public void execute(Context context, JSONArray args, JsonResultListener callback) {
		try {
			String path = args.getString(0);
			String content = args.getString(1);
			// getBytes() uses the platform default charset, which is UTF-8 on Android.
			PPUtilities.writeStreamToFile(new ByteArrayInputStream(content.getBytes()), path);
			callback.onText("");
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure("Error parsing arguments");
		} catch (IOException e) {
			e.printStackTrace();
			callback.onFailure("Error writing file");
		}
	}

}
