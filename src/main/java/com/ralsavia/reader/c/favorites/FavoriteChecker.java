/*
 * Removes the favorite whose uniqueId is the first argument from the stored list, then saves the
 * list. It replies with empty text only when removeByUniqueId reports a removal. Otherwise it
 * fails with the JSON error message or with Error Unknown.
 */
package com.ralsavia.reader.c.favorites;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.model.bookmark.FavoriteList;
import com.ralsavia.reader.model.bookmark.store.BookmarkStore;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;

public class FavoriteChecker implements GapCommand {

	private final BookmarkStore favoritesDatabase = new BookmarkStore();
	
	@Override
	public void execute(Context context, JSONArray parameters, final JsonResultListener callback) {
		
		final FavoriteList favorites = favoritesDatabase.load();
		
		boolean removed = false;
		String error = "Error Unknown";
		
		try {
			String uniqueID = parameters.getString(0);
			removed = favorites.removeByUniqueId(uniqueID);
			// The list is saved even when nothing was removed.
			favoritesDatabase.save(favorites);
		} catch (JSONException e) {
			e.printStackTrace();
			error = e.getMessage();
		}		
		
		if (removed) {
			callback.onText("");
		} else {
			callback.onFailure(error);
		}		
	}

}
