/*
 * Handles a tap on a list row by taking the favorite at the same position and opening its unique
 * id as a URL from the stored activity.
 */
package com.ralsavia.reader.activity.folioreader.listeners;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.bookmark.FavoriteList;

/**
 * Opens the URL of the clicked list item.
 */
public class ArticleItemClickListener implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final PPApplication application;

	public ArticleItemClickListener(FragmentActivity activity, PPApplication application) {
		this.activity = activity;
		this.application = application;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Favorites are fetched again on every click, and the row position is used directly as the
		// list index, so the list must show them in the same order.
		FavoriteList favorites = application.loadFavorites();
		String url = favorites.get(position).getUniqueId();

		PPApplication.openUrl(activity, url);
	}


}
