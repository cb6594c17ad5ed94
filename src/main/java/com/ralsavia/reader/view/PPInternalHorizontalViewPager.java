/*
 * Standard ViewPager for native panel modes that meets PageChangeTarget by forwarding
 * setOnChangePageListener to ViewPager's own listener setter.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ralsavia.reader.fragment.panels.androidnative.multipage.PageChangeTarget;

/**
 * Internal horizontal ViewPager (panel native modes)
 */
public class PPInternalHorizontalViewPager extends ViewPager implements PageChangeTarget {	
	@SuppressWarnings("unused")
	private boolean swipeEnabled = true;

	public PPInternalHorizontalViewPager(Context context) {
		super(context);
	}
	
	public PPInternalHorizontalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public void setOnChangePageListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener);
	}
}
