/*
 * Base for vertical pager adapters whose pages are fragments chosen by position.
 */
package com.ralsavia.reader.view.verticalviewpager;

import android.support.v4.app.FragmentManager;

/**
 * A vertical pager adapter whose pages are fragments given by position.
 */
public abstract class VerticalFragmentPagerAdapter extends VerticalPagerAdapter {

	public VerticalFragmentPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
}
