/*
 * Reads the stored favorites and sends them to the page as an object whose favorites array holds
 * one element per favorite, in list order. Each element carries uniqueId, title, subtitle, author
 * and imageUrl.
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

public class FavoritesLister implements GapCommand {
	
	private final BookmarkStore favoritesDatabase = new BookmarkStore();
	
	@Override
	public void execute(Context context, JSONArray parameters, final JsonResultListener callback) {
		
		final FavoriteList favorites = favoritesDatabase.load();
		final JSONObject result = new JSONObject();
		final JSONArray array = new JSONArray();
		 
		// An empty list produces {"favorites": []}.
		try {
			for (Favorite favorite : favorites) {
				final JSONObject favoriteElement = new JSONObject();
				favoriteElement.put("uniqueId", favorite.getUniqueId());
				favoriteElement.put("title", favorite.getTitle());
				favoriteElement.put("subtitle", favorite.getSubtitle());
				favoriteElement.put("author", favorite.getAuthor());
				favoriteElement.put("imageUrl", favorite.getImageUrl());
				array.put(favoriteElement);
			}	
			result.put("favorites", array);
			// The reply is sent only after every favorite has been converted.
			callback.onObject(result);
		} catch (JSONException e) {
			// A failed put abandons the whole reply with a failure, so the page never receives a
			// partial list.
			e.printStackTrace();
			callback.onFailure(e.getMessage());
		}
				
	}

}
