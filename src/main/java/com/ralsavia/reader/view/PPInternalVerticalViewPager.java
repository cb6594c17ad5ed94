/*
 * Vertical pager for native panel modes that accepts the standard pager types through
 * PageChangeTarget and casts them to the vertical ones before passing them on.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ralsavia.reader.fragment.panels.androidnative.multipage.PageChangeTarget;
import com.ralsavia.reader.view.verticalviewpager.VerticalPageChangeListener;
import com.ralsavia.reader.view.verticalviewpager.VerticalPagerAdapter;
import com.ralsavia.reader.view.verticalviewpager.VerticalViewPager;

/**
 * Internal vertical ViewPager (panel native modes)
 */
public class PPInternalVerticalViewPager extends VerticalViewPager implements PageChangeTarget {	
	public PPInternalVerticalViewPager(Context context) {
		super(context);
	}

	public PPInternalVerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The adapter must be a VerticalPagerAdapter, or the cast throws.
	 */
	@Override public void setAdapter(PagerAdapter adapter) {
		super.setAdapter((VerticalPagerAdapter) adapter);
	}
	
	/**
	 * The listener must also implement VerticalPageChangeListener, or the cast throws.
	 */
	@Override public void setOnChangePageListener(ViewPager.OnPageChangeListener listener) {
		super.setOnPageChangeListener((VerticalPageChangeListener) listener);
	}
}
