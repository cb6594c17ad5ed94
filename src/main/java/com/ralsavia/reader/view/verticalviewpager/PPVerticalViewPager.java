package com.ralsavia.reader.view.verticalviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.ralsavia.reader.util.home.HomeItemProvider;
import com.ralsavia.reader.view.SwipePager;

/**
 * The vertical home pager. Its pages change by dragging, as any pager's; the go-native and fling
 * switches of the horizontal home pager's swipe rules have nothing to act on here.
 */
public class PPVerticalViewPager extends VerticalViewPager implements SwipePager {

	private boolean touchEnabled = true;

	public PPVerticalViewPager(Context context) {
		super(context);
	}

	public PPVerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(HomeItemProvider itemProvider) {
		super.setAdapter((PagerAdapter) itemProvider);
	}

	@Override
	public void setCurrentItemOnSwipe(int item) {
		if (touchEnabled && getAdapter() != null && item >= 0 && item < getAdapter().getCount()) {
			setCurrentItem(item, true);
		}
	}

	@Override
	public void setEnableGoNativeNext(boolean enable) {
	}

	@Override
	public void setEnableGoNativePrev(boolean enable) {
	}

	@Override
	public void setEnablePageChangeOnFling(boolean enable) {
		touchEnabled = enable;
	}

	@Override
	public void setEnableSwipeBetweenSections(boolean enable) {
	}

	@Override
	public void resetSwipe() {
	}
}
