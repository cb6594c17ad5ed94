/*
 * Adds a favorite, described by a JSON string in the first argument, to the stored bookmark list.
 * The whole list is loaded, the new entry is inserted at the front, and the list is written back.
 * The reply is empty text on success or the JSON error message on failure.
 */
package com.ralsavia.reader.c.favorites;

import android.content.Context;

import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.model.bookmark.Favorite;
import com.ralsavia.reader.model.bookmark.FavoriteList;
import com.ralsavia.reader.model.bookmark.store.BookmarkStore;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteAdder implements GapCommand {
	
	private final BookmarkStore favoritesDatabase = new BookmarkStore();
	
	@Override
	public void execute(Context context, JSONArray parameters, final JsonResultListener callback) {		
			
		final FavoriteList favorites = favoritesDatabase.load();
		
		try {
			final String favoriteElementJson = parameters.getString(0);
			final JSONObject favoriteElement = new JSONObject(favoriteElementJson);				
			// uniqueId, title and imageUrl are required; if any is missing, an exception is thrown
			// before anything is saved.
			String uniqueId = favoriteElement.getString("uniqueId");
			String title = favoriteElement.getString("title");
			String imageUrl = favoriteElement.getString("imageUrl");
			// subtitle and author are optional, and optString gives an empty string when they are
			// absent.
			String subtitle = favoriteElement.optString("subtitle");
			String author = favoriteElement.optString("author");			
			// Index 0 puts the newest favorite first.
			favorites.add(0, new Favorite(uniqueId, title, subtitle, imageUrl, author));
			favoritesDatabase.save(favorites);
			callback.onText("");
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure(e.getMessage());
		}				
	}


}
