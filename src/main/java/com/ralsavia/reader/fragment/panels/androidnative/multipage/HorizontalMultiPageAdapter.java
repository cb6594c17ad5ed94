/*
 * Adapts a swappable PageSource to a fragment pager: the adapter holds one source at a time and
 * answers getItem and getCount from it. Because the adapter is itself a PageSource, callers can
 * hand it a new source through setPageSource.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralsavia.reader.view.PagerAdapterBase;

/**
 * Pager adapter that forwards page creation and count to a PageSource. After setPageSource, later
 * calls read from the new source.
 */
public class HorizontalMultiPageAdapter extends PagerAdapterBase implements PageSource {
	private PageSource pageSource;
	
	public HorizontalMultiPageAdapter(FragmentManager fm, MultiPageSource pageSource) {
		super(fm);
		// The constructor needs a MultiPageSource, but setPageSource later accepts any PageSource.
		this.pageSource = pageSource;
	}

	@Override
	public Fragment getItem(int position) {
		return pageSource.getItem(position);
	}

	@Override
	public void setPageSource(PageSource pageSource) {
		// Only the reference changes; nothing here tells the pager about a new count.
		this.pageSource = pageSource;
	}

	@Override
	public int getCount() {
		return pageSource.getCount();
	}

}
