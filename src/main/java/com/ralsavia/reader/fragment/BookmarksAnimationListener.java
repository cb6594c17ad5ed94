/*
 * Only the end of the animation matters: the view given at construction is set to GONE there, and
 * the start and repeat callbacks do nothing.
 */
package com.ralsavia.reader.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the bookmarks panel once it has slid out.
 */
class BookmarksAnimationListener implements Animation.AnimationListener {

	final BookmarksFragment fragment;
	final View view;

	BookmarksAnimationListener(BookmarksFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the layout no longer keeps room for the panel.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
