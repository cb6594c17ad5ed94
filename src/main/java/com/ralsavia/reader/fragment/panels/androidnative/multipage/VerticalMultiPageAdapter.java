/*
 * Vertical pager adapter that serves pages from a replaceable page source, forwarding getItem and
 * getCount to it, so a reload can swap content without building a new adapter.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralsavia.reader.view.verticalviewpager.VerticalFragmentPagerAdapter;

public class VerticalMultiPageAdapter extends VerticalFragmentPagerAdapter implements PageSource {

	/**
	 * Typed as PageSource so setPageSource can replace the MultiPageSource given to the
	 * constructor.
	 */
	private PageSource pageSource;

	public VerticalMultiPageAdapter(FragmentManager fm, MultiPageSource pageSource) {
		super(fm);
		this.pageSource = pageSource;
	}


	@Override
	public Fragment getItem(int position) {
		return pageSource.getItem(position);
	}


	@Override
	public void setPageSource(PageSource pageSource) {
		this.pageSource = pageSource;		
	}

	@Override
	public int getCount() {
		return pageSource.getCount();
	}
}
