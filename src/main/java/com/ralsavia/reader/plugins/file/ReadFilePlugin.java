/*
 * Bridge command that reads the file at the given path as UTF-8 and returns its contents as text,
 * or reports "File not found" when nothing exists at that path.
 */
package com.ralsavia.reader.plugins.file;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.PPUtilities;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class ReadFilePlugin implements GapCommand {

	@Override
	public void execute(Context context, JSONArray args, JsonResultListener callback) {
		try {
			String path = args.getString(0);
			File file = new File(path);
			// A directory also passes this exists check.
			if (file.exists()) {
				String content = PPUtilities.readFileAsUtf8(path);
				callback.onText(content);
			} else {
				callback.onFailure("File not found");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure("Error parsing arguments");
		}
	}
}
