/*
 * Supplies a vertical pager's pages as fragments. Fragments far from the current page are
 * destroyed and only their saved state is kept.
 */
package com.ralsavia.reader.view.verticalviewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The adapter of a vertical pager: fragment pages laid out from top to bottom.
 */
public abstract class VerticalPagerAdapter extends FragmentStatePagerAdapter {

	public VerticalPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
}
