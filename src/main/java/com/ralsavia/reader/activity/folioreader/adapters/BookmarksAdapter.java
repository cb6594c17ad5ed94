/*
 * List adapter over a favorite list, loaded from the store once, in the constructor. Adding and
 * removing change that in-memory list and then write it back to the store whole.
 */
package com.ralsavia.reader.activity.folioreader.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsavia.reader.model.bookmark.Favorite;
import com.ralsavia.reader.model.bookmark.FavoriteList;
import com.ralsavia.reader.model.bookmark.store.BookmarkStore;

/**
 * The bookmarked pages, as the bookmark store keeps them: a row each with the page's title and
 * kicker. Adding and removing a bookmark saves the store at once.
 */
public class BookmarksAdapter extends BaseAdapter {

	final Context context;
	private final BookmarkStore store = new BookmarkStore();
	private final FavoriteList favorites;

	public BookmarksAdapter(Context context) {
		this.context = context;
		this.favorites = store.load();
	}

	public boolean isBookmarked(Favorite favorite) {
		return favorite != null && favorites.contains(favorite);
	}

	public void addBookmark(Favorite favorite) {
		// The image is cached first, and the favorite's image url is set to the result before it
		// is added, so the saved entry points at the stored image.
		favorite.setImageUrl(store.cacheImage(favorite));
		favorites.add(favorite);
		store.save(favorites);
	}

	public void removeBookmark(Favorite favorite) {
		favorites.remove(favorite);
		// Removal deletes the favorite's stored file as well as dropping it from the list.
		store.deleteFavoriteFile(favorite);
		store.save(favorites);
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when a bookmark before it is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is a TextView. The subtitle goes on a second line
		// and is left out when null.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		Favorite favorite = favorites.get(position);
		row.setPadding(16, 16, 16, 16);
		row.setText(favorite.getTitle() + (favorite.getSubtitle() != null ? "\n" + favorite.getSubtitle() : ""));
		return row;
	}
}
