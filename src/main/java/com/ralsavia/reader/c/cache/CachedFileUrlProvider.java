/*
 * Resolves a path to a locally cached file through BitmapCache and replies with its local path.
 * The first argument is the path, and PPUtilities substitutes parameters into it before the
 * request. An optional second argument gives the aging value as a numeric string.
 * CachedDirectoryCallback delivers the path or the error.
 */
package com.ralsavia.reader.c.cache;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.image.BitmapCache;

import org.json.JSONArray;
import org.json.JSONException;

public class CachedFileUrlProvider implements GapCommand {

    @Override
    public void execute(Context context, JSONArray parameters, JsonResultListener callback) {
        try {
	    	// Aging stays 0 when only one argument is given.
	    	int aging = 0;
	    	if (parameters.length()>1) {
	    		try {
	    			aging = Integer.parseInt(parameters.getString(1));
	    		} catch (NumberFormatException e) {
	    			DebugLog.assertTrue(false, "Wrong aging parameter in configuration");
	    			e.printStackTrace();	    			
	    			// An unparseable aging value such as "abc" falls back to Integer.MAX_VALUE
	    			// after the debug assertion, and the request still goes ahead.
	    			aging = Integer.MAX_VALUE;
	    		}
	    	}
        	loadCachedFileUrl(parameters.getString(0), aging, callback);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure("Wrong Parameters");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			callback.onFailure("Wrong Parameters");
		}
    }

    protected void loadCachedFileUrl(String path, int aging, final JsonResultListener callback) {
        // Substitution happens here, so the cache receives the final path rather than the raw
        // argument.
        path = PPUtilities.replaceParameters(path);        
        final CachedDirectoryCallback result = new CachedDirectoryCallback(this, callback);
        BitmapCache.getInstance().requestFile(path, aging, result);
    }

}
