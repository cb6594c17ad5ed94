/*
 * Page change listener that forwards only onPageSelected to the activity. The scroll and state
 * callbacks keep the empty defaults of SimpleOnPageChangeListener.
 */
package com.ralsavia.reader.activity.folioreader.listeners;

import android.support.v4.view.ViewPager;

import com.ralsavia.reader.activity.folioreader.PPFolioReaderActivity;

/**
 * Hands the pager's page changes to the folio reader.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final PPFolioReaderActivity activity;

	public PageChangeListener(PPFolioReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.onPageSelected(position);
	}
}
