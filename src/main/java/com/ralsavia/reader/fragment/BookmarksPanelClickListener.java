/*
 * Every click this listener gets is passed to the fragment's hide, whatever view was clicked.
 */
package com.ralsavia.reader.fragment;

import android.view.View;

/**
 * A tap on the bookmarks panel outside its button closes the panel.
 */
class BookmarksPanelClickListener implements View.OnClickListener {

	final BookmarksFragment fragment;

	BookmarksPanelClickListener(BookmarksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.hide();
	}
}
