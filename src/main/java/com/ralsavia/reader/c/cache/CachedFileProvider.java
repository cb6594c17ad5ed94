/*
 * Looks up a cached file by directory path and file name, both string arguments from the page,
 * through BitmapCache. CachedFilePathCallback then returns the file's absolute path.
 */
package com.ralsavia.reader.c.cache;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.image.BitmapCache;

import org.json.JSONArray;
import org.json.JSONException;

public class CachedFileProvider implements GapCommand {

    private void loadCachedFile(String path, String filename, JsonResultListener callback) {
		final CachedFilePathCallback result = new CachedFilePathCallback(this, callback);
        // The result arrives later through the callback rather than as a return value.
        BitmapCache.getInstance().requestNamedFile(path, filename, result);
    }
	
	@Override
	public void execute(Context context, JSONArray parameters, JsonResultListener callback) {
    	try {
			// Argument 0 is the path and argument 1 is the file name; a missing one ends in the
			// catch below.
			String path = parameters.getString(0);
			String filename = parameters.getString(1);
			loadCachedFile(path, filename, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
}
