/*
 * Click handler that passes every click to the fragment's toggleBookmark and keeps no state of its
 * own.
 */
package com.ralsavia.reader.activity.folioreader.listeners;

import android.view.View;

import com.ralsavia.reader.fragment.BookmarksFragment;

/**
 * The bookmark button: bookmarks the current page, or removes its bookmark.
 */
public class AddBookmarkClickListener implements View.OnClickListener {

	final BookmarksFragment fragment;

	public AddBookmarkClickListener(BookmarksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.toggleBookmark();
	}
}
